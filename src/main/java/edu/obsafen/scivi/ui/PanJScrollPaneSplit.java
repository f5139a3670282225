package edu.obsafen.scivi.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;

/**
 * PanJScrollPaneSplit creates an image panel which can be 
 * scrolled either by dragging the image itself or by putting
 * the mouse somewhere inside this panel, which will scroll the
 * image to display the part of the image that pointed to.  Automatic
 * scrolling can be toggled with the Automatic Scroll option in the
 * context menu.  This object is used by the PanJScrollPane to provide
 * a panner to pan the image around on the panel.
 */
public class PanJScrollPaneSplit extends JScrollPane implements MouseListener, MouseMotionListener,
																			ItemListener
																			
{
	private int labelWidth, labelHeight;
	private int imageWidth, imageHeight;
	private int xStart, yStart;
	private ArrayList<SupernovaJPanel> panelList;
	private ArrayList<SupernovaImageJPanel> panelImageList;
	
	private AutoScroll autoScroller = null;

	private double xAdj = 20.0;
	private double yAdj = 5.0;
	private boolean autoScroll = false;
	private JPopupMenu contextMenu = null;
	private JCheckBoxMenuItem doScrollMenuItem = null;
	
	// Holds the image and the panels layered over it.
	private JLayeredPane jLayeredPaneImage = null;
	private ChartPanel chartPanel = null;
	
	private boolean ignoreMouse;

	/**
	* This constructor initializes the mouse listeners to make this
	* image scrollable.
	* @param	int	Width of image that will be displayed.
	* @param	int	Height of image that will be displayed.
	*/
	public PanJScrollPaneSplit( int width, int height )
	{
		labelWidth = width;
		labelHeight = height;

		jLayeredPaneImage = new JLayeredPane();
		jLayeredPaneImage.setPreferredSize(new Dimension(width, height));
		this.setViewportView(jLayeredPaneImage);

		autoScroller = new AutoScroll(getHorizontalScrollBar(),
					getVerticalScrollBar());

		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));

		doScrollMenuItem = new JCheckBoxMenuItem("Automatic Scroll");
		doScrollMenuItem.addItemListener(this);

		contextMenu = new JPopupMenu();
		contextMenu.add(doScrollMenuItem);

		ignoreMouse = false;
		
		panelList = new ArrayList<SupernovaJPanel>(15);
		panelImageList = new ArrayList<SupernovaImageJPanel>(15);
	}
	
	public PanJScrollPaneSplit(BufferedImage univImg, Dimension imagePaneDimension )
	{
		
		labelWidth = univImg.getWidth();
		labelHeight = univImg.getHeight();
		
		imageWidth = labelWidth;
		imageHeight = labelHeight;
		
		//displays the image
		ImageIcon mainImage = new ImageIcon(univImg);
		
		JPanel jPanelImage = new JPanel();
		JLabel jLabelImage = new JLabel();
		// A JLayeredPane has no layout manager, so children need explicit bounds or they have zero
		// size and are not drawn.
		jPanelImage.setBounds( 0, 0, 
							   mainImage.getIconWidth(),
							   mainImage.getIconHeight() );
		jLabelImage.setIcon(mainImage);
		jPanelImage.add(jLabelImage);
		
        jLayeredPaneImage = new JLayeredPane();
        // The view's preferred size equals the image, which sets the scroll range to cover the
        // whole image.
        jLayeredPaneImage.setPreferredSize(
                new Dimension(univImg.getWidth(), univImg.getHeight()));
        jLayeredPaneImage.add(jPanelImage, JLayeredPane.DEFAULT_LAYER);
        
		
		// Minimum, maximum and preferred sizes are all the same so the parent's layout keeps this
		// pane at exactly the given size.
		this.setMaximumSize(imagePaneDimension);
		this.setMinimumSize(imagePaneDimension);
		this.setPreferredSize(imagePaneDimension);
		this.setViewportView(jLayeredPaneImage);
		

		autoScroller = new AutoScroll(getHorizontalScrollBar(),
					getVerticalScrollBar());

		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));

		doScrollMenuItem = new JCheckBoxMenuItem("Automatic Scroll");
		doScrollMenuItem.addItemListener(this);

		contextMenu = new JPopupMenu();
		contextMenu.add(doScrollMenuItem);

		ignoreMouse = false;
		
		panelList = new ArrayList<SupernovaJPanel>(15);
		panelImageList = new ArrayList<SupernovaImageJPanel>(15);
	}

	/**
	* Set this to true to have the user ignore mouse drag events.
	* @param	boolean	Whether or not to ignore drag events.
	*/
	public void setIgnoreMouse( boolean value )
	{
		ignoreMouse = value;
	}

	/**
	 * Sets the JFreeChart root node
	 * @param panel the JFreeChart root node
	 */
	public void setChartPanel( ChartPanel panel )
    {
		// remove the chartPanel from the layer
		if ( chartPanel != null )
        {
            // Only one chart is kept in the layer; the previous one is removed first.
            jLayeredPaneImage.remove(chartPanel);
        }

        // Non-opaque so the image shows around the chart. add() places it in the default layer,
        // below panels added on DRAG_LAYER; moveToFront only orders it within that layer.
        panel.setOpaque(false);
        jLayeredPaneImage.add(panel);
        jLayeredPaneImage.moveToFront(panel);
        chartPanel = panel;
    }

	/**
	 * Updates the chart panel for visibility and location
	 * @param visible Visibility of the panel
	 * @param side If false, set left_location (x-left of viewport, y-top of viewport)
	 * 		  Otherwise, set right_location (x-right of viewport, y-bottom of viewport)
	 */
	public void updateChartPanel( boolean visible, boolean side )
    {
        // Does nothing until setChartPanel has been called.
        if (chartPanel != null)
        {
            Rectangle viewRect = this.getViewport().getViewRect();
            Dimension size = viewRect.getSize();
            // The chart takes 33% of the visible width and 75% of its height. A 600x400 view gives
            // 198x300. Right-aligned with the view at (100,50), it lands at (502,150).
            size.width = (int)(size.width * 0.33f);
            size.height = (int)(size.height * 0.75f);

			if ( !side )
            {
				chartPanel.setBounds( new Rectangle( viewRect.getLocation(), size ) );
			} else {
				// Align the chart with the bottom-right corner of the visible area.
				chartPanel.setBounds(
						new Rectangle( 
								new Point(
									viewRect.x + viewRect.width - size.width, 
									viewRect.y + viewRect.height - size.height),
								size ) );
			}

			chartPanel.setVisible(visible);
		}
	}
	
	
	public void addSupernovaJPanel(SupernovaJPanel novaJPanel)
	{
		// Supernova panels are not shown in this pane.
	}
	
	public void addSupernovaJPanel(SupernovaImageJPanel novaImageJPanel)
	{
		// DRAG_LAYER sits above DEFAULT_LAYER, so these panels draw over the image.
		jLayeredPaneImage.add(novaImageJPanel, JLayeredPane.DRAG_LAYER);
		panelImageList.add(novaImageJPanel);
	}
	 
	public void recomputePanelsLocation(){
		 int i = 0, max = panelList.size();
		 
		 for( ; i < max; i++ )
			 panelList.get(i).recomputeLocation();
		 
		 i = 0;
		 max = panelImageList.size();
		 
		 for( ; i < max; i++ )
			 panelImageList.get(i).recomputeLocation();
	}
	
	public int getImageWidth(){
		return imageWidth;
	}
	
	public int getImageHeight(){
		return imageHeight;
	}

	/**
	* This method sets whether or not this image panel should scroll
	* with mouse movement.
	* @param	boolean	Whether or not this image should autoscroll
	*				on mouse movements.
	*/
	public void setAutoScroll( boolean auto )
	{
		autoScroll = auto;
	}

	/**
	* When the Automatic Scroll menu item is changed, this method
	* will be invoked.  If it becomes selected, autoscrolling will be
	* enabled.  If it becomes unselected, autoscrolling will be
	* disabled.
	*/
	public void itemStateChanged( ItemEvent evt )	
	{
		if (evt.getStateChange() == ItemEvent.SELECTED )
		{
			setAutoScroll(true);
			setCursor(new Cursor(Cursor.MOVE_CURSOR));
			return;
		}

		setAutoScroll(false);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	/**
	* When this mouse is clicked, if it is right clicked, it will
	* show a menu which will allow the user to toggle automatic
	* scrolling.
	* @param	MouseEvent	The mouse click event.
	*/
	public void mouseClicked( MouseEvent e )
	{
		// BUTTON3 is the right mouse button.
		if (e.getButton() == MouseEvent.BUTTON3 )
			contextMenu.show(this, e.getX(), e.getY());
	}

	/**
	* When this mouse is pressed, it saves the location for an
	* easy way to scroll using the horizontal and vertical
	* scrollbars.
	*/
	public void mousePressed( MouseEvent e )
	{

		// This is the origin for the drag delta. mouseDragged moves it on each event, so on
		// release only the movement since the last drag is applied.
		xStart = e.getX();
		yStart = e.getY();
	}

	/**
	* This method scrolls the horizontal and vertical scrollbars
	* in order to give the illusion of panning.  Moving the 
	* panel to the right will scroll the image to the left in order
	* to show more of the right side of the image.
	*/
	public void mouseReleased( MouseEvent e )
	{
		int xDiff = e.getX() - xStart;
		int yDiff = e.getY() - yStart;

		// ignoreMouse only gates drag and release scrolling. The context menu and autoscroll still
		// work.
		if (!ignoreMouse)
		{
			if (Math.abs(xDiff) > 0)
			{
				int x = this.getHorizontalScrollBar().getValue();
				// The subtraction moves the view against the mouse. Dragging 30 px right lowers
				// the value by 30 and reveals content to the left. JScrollBar clamps the value to
				// its range.
				this.getHorizontalScrollBar().setValue(x - xDiff);
			}

			if (Math.abs(yDiff) > 0)
			{
				int y = this.getVerticalScrollBar().getValue();
				this.getVerticalScrollBar().setValue(y - yDiff);
			}
		}
		
		Rectangle rect = getViewport().getViewRect();
		System.out.println("X: "+rect.getX()+"; " +
				"Y: "+rect.getY()+"; " +
				"width: "+rect.getWidth()+"; " +
				"height: "+rect.getHeight());
	}

	/**
	* If the mouse enters the panel, the mouseMoved method will
	* be invoked automatically to allow for autoscrolling.
	*/
	public void mouseEntered( MouseEvent e )
	{
		// Entering starts autoscroll at once if it is enabled.
		mouseMoved(e);
	}

	/**
	* If the mouse leaves the panel, autoscrolling will be disabled.
	*/
	public void mouseExited( MouseEvent e )
	{
		stopAutoScroll();
	}

	/**
	* If autoscrolling is enabled, this method will cause the panel
	* to be scrolled based on where the mouse is located on the panel.
	*/
	public void mouseMoved( MouseEvent e )
	{
		if ( ! autoScroll )
			return;

		// The running scroller is ended before a new one starts, so each move replaces the
		// previous thread.
		this.stopAutoScroll();

		// The offset is measured from the centre of the pane.
		int xDiff = e.getX() - getWidth() / 2;
		int yDiff = e.getY() - getHeight() / 2;
		
		// Exactly at the centre no thread is started, so scrolling stays stopped.
		if ((Math.abs(xDiff) > 0) || (Math.abs(yDiff) > 0))
		{	
			// Step per 10 ms tick. With pane width 500, labelWidth 1000 and mouse x 450, xDiff is
			// 200, and 200/20/1000*500 = 5 px. The cast truncates toward zero, so small offsets
			// give a step of 0. The smaller yAdj makes vertical steps four times larger than
			// horizontal ones at equal sizes.
			autoScroller.hScrollValue = (int)(((xDiff / xAdj) / (1.0 * labelWidth)) * getWidth());
			autoScroller.vScrollValue = (int)(((yDiff / yAdj) / (1.0 * labelHeight)) * getHeight());

			Thread t = new Thread(autoScroller);
			// The thread is registered before start; otherwise run could see a null or old value
			// and exit at once.
			autoScroller.scroller = t;
			t.start();
		}		
	}

	/**
	* When the mouse is dragged across the panel, it scrolls
	* the horizontal and vertical scrollbars in order to produce
	* the illusion of panning.
	*/
	public void mouseDragged( MouseEvent e )
	{
		int xDiff = e.getX() - xStart;
		int yDiff = e.getY() - yStart;

		xStart = e.getX();
		yStart = e.getY();

		if (!ignoreMouse)
		{
			if (Math.abs(xDiff) > 0)
			{
				int x = this.getHorizontalScrollBar().getValue();
				this.getHorizontalScrollBar().setValue(x - xDiff);
			}

			if (Math.abs(yDiff) > 0)
			{
				int y = this.getVerticalScrollBar().getValue();
				this.getVerticalScrollBar().setValue(y - yDiff);
			}
		}
		
		getViewport().getViewRect();
	}
	
	/**
	* This method stops the scroller that this panel uses.
	*/
	private void stopAutoScroll()
	{
		if (autoScroller != null)
			autoScroller.stopScroll();
	}

	/**
	* This class is executed as a separate thread which scrolls the
	* image based on the Mouse moved events of the main panel.
	*/
	private class AutoScroll implements Runnable
	{
		private JScrollBar hScrollBar = null;
		private JScrollBar vScrollBar = null;
		public int hScrollValue = 0;
		public int vScrollValue = 0;
		// the one thread that scrolls; a newer one or stopScroll ends it
		private volatile Thread scroller = null;

		public AutoScroll(JScrollBar hBar, JScrollBar vBar)
		{
			hScrollBar = hBar;
			vScrollBar = vBar;
		}

		public void run()
		{
			// The loop runs only while this thread is the registered scroller. stopScroll or a
			// newer thread ends it.
			while (scroller == Thread.currentThread())
			{
				// the scroll bars are changed on the event thread
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (hScrollBar != null)
						{
							int h = hScrollBar.getValue();
							hScrollBar.setValue(h + hScrollValue);
						}

						if (vScrollBar != null)
						{
							int v = vScrollBar.getValue();
							vScrollBar.setValue(v + vScrollValue);
						}
					}
				});

				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}
		}

		public void stopScroll()
		{
			scroller = null;
		}
	}
	
	public void reset(){
		getHorizontalScrollBar().setValue(0);
		getVerticalScrollBar().setValue(0);
	}
}
