/*
 * Shows one image as two side-by-side halves, each a PanJScrollPaneSplit under a bold title read
 * from the resource strings, and keeps their scroll positions equal. One PaneLink listens to all
 * four scroll bars and copies the moved pane's horizontal and vertical values to the other pane.
 * The left pane's bars are disabled and its drag panning is turned off, so the user pans from the
 * right pane and the left one follows. Panel registration, location recompute and reset are
 * forwarded to both panes.
 */
package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PanJScrollPane is used to pan the image on the image panel.  This
 * panel stores two PanJScrollPaneSplit objects and provides these
 * two objects to the calling class.  This class also implements the
 * PaneLink class to link the two PanJScrollPaneSplit objects
 * together so that they move in unison.
 */
public class PanJScrollPane extends JPanel
{
	private int width, height;
	private PanJScrollPaneSplit leftPane;
	private PanJScrollPaneSplit rightPane;
	private PaneLink paneLink;

	/**
	* This constructor creates two PanJScrollPaneSplit objects
	* and links them together using the PaneLink object.
	* @param	int	The width of the image to be displayed.
	* @param	int	The height of the image to be displayed.
	*/	
	public PanJScrollPane( int width, int height )
	{
		this.width = width;
		this.height = height;

		// Integer division halves the width, so an odd width such as 801 gives each pane 400, and
		// the total is one pixel short.
		leftPane = new PanJScrollPaneSplit(width / 2, height);
		rightPane = new PanJScrollPaneSplit(width / 2, height);

		paneLink = new PaneLink(leftPane, rightPane);
		// The same listener is added to every bar; adjustmentValueChanged uses the event source to
		// choose which pane is copied from.
		leftPane.getHorizontalScrollBar().addAdjustmentListener(paneLink);
		leftPane.getVerticalScrollBar().addAdjustmentListener(paneLink);
		rightPane.getHorizontalScrollBar().addAdjustmentListener(paneLink);
		rightPane.getVerticalScrollBar().addAdjustmentListener(paneLink);

		// Disabling the left bars and ignoring mouse drags there leaves the right pane as the one
		// the user pans with; PaneLink still sets the left bars in code.
		leftPane.getHorizontalScrollBar().setEnabled(false);
		leftPane.getVerticalScrollBar().setEnabled(false);

		leftPane.setIgnoreMouse(true);

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		JPanel leftPanePanel = new JPanel(new BorderLayout());
		JPanel rightPanePanel = new JPanel(new BorderLayout());

		JTextField leftPaneText = new JTextField(ResourceManager.getString("ui.main.mainwindow.text.leftscrollpane"));
		leftPaneText.setHorizontalAlignment(JTextField.CENTER);
		leftPaneText.setEditable(false);
		leftPaneText.setBackground(new Color(242, 244, 243));
		leftPaneText.setFont(leftPaneText.getFont().deriveFont(Font.BOLD));

		leftPanePanel.add(leftPaneText, BorderLayout.NORTH);
		leftPanePanel.add(leftPane, BorderLayout.CENTER);

		JTextField rightPaneText = new JTextField(ResourceManager.getString("ui.main.mainwindow.text.rightscrollpane"));
		rightPaneText.setHorizontalAlignment(JTextField.CENTER);
		rightPaneText.setEditable(false);
		rightPaneText.setBackground(new Color(242, 244, 243));
		rightPaneText.setFont(rightPaneText.getFont().deriveFont(Font.BOLD));

		rightPanePanel.add(rightPaneText, BorderLayout.NORTH);
		rightPanePanel.add(rightPane, BorderLayout.CENTER);

		this.add(leftPanePanel);
		this.add(rightPanePanel);
	}

	/**
	 * Mirrors scroll positions between the two panes, which the constructor passes in; it keeps no
	 * other state.
	 */
	private class PaneLink implements AdjustmentListener
	{
		private PanJScrollPaneSplit leftPane;
		private PanJScrollPaneSplit rightPane;

		/**
		* This constructor iniitializes the two panes to be linked
		* together.
		* @param	PanJScrollPaneSplit	The left pane.
		* @param	PanJScrollPaneSplit	The right pane.
		*/	
		public PaneLink(PanJScrollPaneSplit leftPane, PanJScrollPaneSplit rightPane)
		{
			this.leftPane = leftPane;
			this.rightPane = rightPane;
		}

		/**
		* When either of the scrollbars changes, this method ensures
		* that both scrollbars of both panes are at the same position
		* by setting each scrollbar to the same value as the component
		* that changed.
		*/
		@Override
		public void adjustmentValueChanged(AdjustmentEvent evt)
		{
			// All four values are read before branching, so one event from either bar brings both
			// axes into line, not only the axis that moved.
			int leftHorizontalValue = leftPane.getHorizontalScrollBar().getValue();
			int leftVerticalValue = leftPane.getVerticalScrollBar().getValue();
			int rightHorizontalValue = rightPane.getHorizontalScrollBar().getValue();
			int rightVerticalValue = rightPane.getVerticalScrollBar().getValue();

			if ((evt.getSource() == leftPane.getHorizontalScrollBar()) || (evt.getSource() == leftPane.getVerticalScrollBar()))
			{
				// The inequality checks end the echo: setting the right bar fires a new event back
				// here, this time from the right pane, and since the values now match nothing more
				// is set. For example, if the right bar moves to 120 while the left is at 100, the
				// left is set to 120, its event finds both at 120 and stops.
				if (rightHorizontalValue != leftHorizontalValue)
					rightPane.getHorizontalScrollBar().setValue(leftHorizontalValue);
				if (rightVerticalValue != leftVerticalValue)
					rightPane.getVerticalScrollBar().setValue(leftVerticalValue);
			}
			else if ((evt.getSource() == rightPane.getHorizontalScrollBar()) || (evt.getSource() == rightPane.getVerticalScrollBar()))
			{
				if (leftHorizontalValue != rightHorizontalValue)
					leftPane.getHorizontalScrollBar().setValue(rightHorizontalValue);
				if (leftVerticalValue != rightVerticalValue)
					leftPane.getVerticalScrollBar().setValue(rightVerticalValue);
			}
		}
	}
	
	public PanJScrollPaneSplit getLeftPane(){
		return this.leftPane;
	}
	
	public PanJScrollPaneSplit getRightPane(){
		return this.rightPane;
	}
	
	/**
	 * The plain panel goes to the left pane and the image panel, with its always-draw-border flag
	 * cleared, to the right pane, where PanJScrollPaneSplit adds it on the drag layer.
	 */
	public void addSupernovaJPanel(SupernovaJPanel novaJPanel, SupernovaImageJPanel novaImageJPanel)
	{
		 novaImageJPanel.setAlwaysDrawBorder(false);
		 leftPane.addSupernovaJPanel(novaJPanel);
		 rightPane.addSupernovaJPanel(novaImageJPanel);
	}
	
	/**
	 * Forwards to both panes so the overlay panels on each are repositioned together.
	 */
	public void recomputePanelsLocation(){
		leftPane.recomputePanelsLocation();
		rightPane.recomputePanelsLocation();
	}
	
	/**
	 * Both panes scroll back to 0,0; PaneLink also receives the resulting adjustment events, and
	 * by then the values already match.
	 */
	public void reset(){
		leftPane.reset();
		rightPane.reset();
	}
	
	/**
	 * Builds the same linked pair from a real image, with each pane's fixed size set to half of
	 * the given area's width and its full height.
	 */
	public PanJScrollPane(BufferedImage univImg, Dimension imagePaneDimension )
	{
		width = univImg.getWidth();
		height = univImg.getHeight();
				
		Dimension leftDimension = new Dimension();
		Dimension rightDimension = new Dimension();
		// Dimension.setSize(double, double) rounds up, so an area 801 wide gives each pane 401,
		// for a total one pixel wider than the area.
		leftDimension.setSize(imagePaneDimension.getWidth() / 2.0, imagePaneDimension.getHeight()); 
		rightDimension.setSize(imagePaneDimension.getWidth() / 2.0, imagePaneDimension.getHeight()); 
		leftPane = new PanJScrollPaneSplit(univImg, leftDimension);
		rightPane = new PanJScrollPaneSplit(univImg, rightDimension);

		paneLink = new PaneLink(leftPane, rightPane);
		// Wiring, disabling and mouse handling match the first constructor, so both constructors
		// follow the same right-leads, left-follows rule.
		leftPane.getHorizontalScrollBar().addAdjustmentListener(paneLink);
		leftPane.getVerticalScrollBar().addAdjustmentListener(paneLink);
		rightPane.getHorizontalScrollBar().addAdjustmentListener(paneLink);
		rightPane.getVerticalScrollBar().addAdjustmentListener(paneLink);

		leftPane.getHorizontalScrollBar().setEnabled(false);
		leftPane.getVerticalScrollBar().setEnabled(false);

		leftPane.setIgnoreMouse(true);

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		JPanel leftPanePanel = new JPanel(new BorderLayout());
		JPanel rightPanePanel = new JPanel(new BorderLayout());

		JLabel leftPaneText = new JLabel();
		leftPaneText.setText(ResourceManager.getString("ui.main.mainwindow.text.leftscrollpane"));
		// The font family is read from the resource strings, while the label's current font size
		// is kept.
		leftPaneText.setFont(new Font(ResourceManager.getString("ui.main.mainwindow.font.panetext"),
						      Font.BOLD, leftPaneText.getFont().getSize()));
		leftPaneText.setHorizontalAlignment(JTextField.CENTER);
		leftPaneText.setBackground(new Color(242, 244, 243));
		leftPaneText.setFont(leftPaneText.getFont().deriveFont(Font.BOLD));

		leftPanePanel.add(leftPaneText, BorderLayout.NORTH);
		leftPanePanel.add(leftPane, BorderLayout.CENTER);

		JLabel rightPaneText = new JLabel();
		rightPaneText.setText(ResourceManager.getString("ui.main.mainwindow.text.rightscrollpane"));
		rightPaneText.setFont(new Font(ResourceManager.getString("ui.main.mainwindow.font.panetext"),
						       Font.BOLD, rightPaneText.getFont().getSize()));
		rightPaneText.setHorizontalAlignment(JTextField.CENTER);
		rightPaneText.setBackground(new Color(242, 244, 243));
		rightPaneText.setFont(rightPaneText.getFont().deriveFont(Font.BOLD));

		rightPanePanel.add(rightPaneText, BorderLayout.NORTH);
		rightPanePanel.add(rightPane, BorderLayout.CENTER);

		this.add(leftPanePanel);
		this.add(rightPanePanel);
	}
	
}
