/*
 * Keeps a blue outline on the hint window's finder chart matched to the part of the universe a
 * scroll pane shows. The constructor adds an empty transparent panel to the chart's layered pane.
 * Each scroll adjustment or visibility change then maps the pane's view rectangle to chart pixels
 * and sets the outline's bounds. The outline only moves when this object receives adjustment
 * events from the pane's scroll bars.
 */
package edu.obsafen.scivi.ui;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Outlines on the supernova finder chart the part of the universe that
 * a scroll pane shows, and moves the outline as the pane is scrolled.
 */
public class ScrollPaneFinderChartLink implements AdjustmentListener
{
	private PanJScrollPaneSplit pane;
	private HintJFrame hint;
	private JPanel rect;

	public ScrollPaneFinderChartLink(PanJScrollPaneSplit pane, HintJFrame hint)
	{
		this.pane = pane;
		this.hint = hint;

		rect = new JPanel();
		rect.setOpaque(false);
		rect.setBorder(BorderFactory.createLineBorder(Color.BLUE));
		// The palette layer lies above the default layer, so the unfilled bordered panel draws
		// over what is beneath it.
		hint.getJLayeredPane1().add(rect, JLayeredPane.PALETTE_LAYER);
	}

	public void setRectVisible(boolean value)
	{
		rect.setVisible(value);
		moveRect();
	}

	public void adjustmentValueChanged(AdjustmentEvent evt)
	{
		moveRect();
	}

	private void moveRect()
	{
		Rectangle view = pane.getViewport().getViewRect();
		// The scales turn universe-image pixels into chart pixels. With 775 / 3100 = 0.25, a view
		// at x = 400 gives an outline at x = 100.
		double xScale = (double) hint.getImageWidth() / pane.getImageWidth();
		double yScale = (double) hint.getImageHeight() / pane.getImageHeight();

		rect.setBounds((int) (view.x * xScale), (int) (view.y * yScale),
					   (int) (view.width * xScale), (int) (view.height * yScale));
		// Repainting the whole layered pane clears the outline at its old place as well as drawing
		// it at the new one.
		hint.getJLayeredPane1().repaint();
	}
}
