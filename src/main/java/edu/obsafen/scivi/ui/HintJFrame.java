/*
 * Shows a galaxy image in its own window, can swap it between an initial and a hint picture, and
 * overlays small ring markers for supernovae. Each marker is a TargetJPanel child in the drag
 * layer of a JLayeredPane, above the image label, and keeps two flags, shown and clicked, that
 * only affect its painting. Callers add markers with addNovaHint, then find them by a supernova's
 * unscaled x and y to show or mark them. Every paint moves each marker to its scale times the
 * supernova coordinate. The user cannot close the window; a message appears instead.
 */
package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.model.Supernova;
import edu.obsafen.scivi.util.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This widget displays a hint image. This is displayed
 * separate from the main graph window.
 */
public class HintJFrame extends JFrame
{
	/**
	 * Each marker is 8 by 8 pixels centred on its point, so its bounds start 4 pixels left of and
	 * above that point.
	 */
	private class TargetJPanel extends JPanel
	{

		private Supernova supernova;
		private double xScale;
		private double yScale;
		private boolean visible;
		private boolean isClicked;

		protected TargetJPanel(int x, int y, double xScale, double yScale, Supernova nova)
		{
			supernova = nova;
			this.xScale = xScale;
			this.yScale = yScale;
			
			setBounds(x - 4, y - 4, 8, 8);
			visible = false;
			isClicked = false;
		}
		
		public Supernova getSupernova()
		{
			return supernova;
		}

		/**
		 * Position is scale times supernova coordinate: xScale 0.5 and x 300 give 150, so the
		 * bounds start at 146.
		 */
		public void recomputeLocation()
		{
			int x = (int)(xScale * supernova.getX());
			int y = (int)(yScale * supernova.getY());
			
			setBounds(x - 4, y - 4, 8, 8);
		}
		
		/**
		 * This overrides Component.setVisible, so the panel stays in the pane and only its
		 * painting depends on the flag.
		 */
		public void setVisible(boolean value)
		{
			visible = value;
		}
		
		public void setClicked(boolean value)
		{
			isClicked = value;
		}

        public void paintComponent(Graphics g)
		{
			// Bounds are recomputed on every paint, so the x and y given to the constructor hold
			// only until the first repaint.
			recomputeLocation();
			if(visible)
			{
				if(!isClicked)
				{
					g.setColor(Color.RED);
				}
				else
				{
					g.setColor(Color.GREEN);
				}
				// The 6 pixel ring and the 2 pixel inner circle fit inside the 8 pixel panel with
				// a 1 pixel margin.
				g.drawOval(1, 1, 6, 6);
				g.drawOval(3, 3, 2, 2);
			}
		}
	}
	
	private BufferedImage hintImg;
	private BufferedImage initialImg;
	private BufferedImage currImg;
	private int width, height;
	private ArrayList<TargetJPanel> panelList;

	private ImageIcon icon;
	
    /**
     * Creates new form HintJFrame
     */
    public HintJFrame(BufferedImage initialImg, BufferedImage hintImg, double aspectRatio)
    {
        // Closing does nothing by itself; the listener added in initComponents shows a message
        // instead.
        setDefaultCloseOperation(HintJFrame.DO_NOTHING_ON_CLOSE);
		
		this.hintImg = hintImg;
		this.initialImg = initialImg;
		currImg = initialImg;
		// Window and layered pane sizes come from the hint image alone.
		width = hintImg.getWidth();
		height = hintImg.getHeight();
    		panelList = new ArrayList<TargetJPanel>(15);
        initComponents();
    }
	
	public int getImageWidth()
	{
		return width;
	}
	
	public int getImageHeight()
	{
		return height;
	}

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLayeredPane1 = new JLayeredPane();
        jLabelUniverseImage = new JLabel();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        setTitle(ResourceManager.getString("ui.hint.title"));
        // One ImageIcon is kept so that switchImage can replace its image without touching the
        // label.
        icon = new ImageIcon(currImg);
        jLabelUniverseImage.setIcon(icon);
        jLabelUniverseImage.setBounds(0, 0, width, height);
        jLayeredPane1.add(jLabelUniverseImage, JLayeredPane.DEFAULT_LAYER);

        jLayeredPane1.setPreferredSize(new Dimension(width, height));
        jLayeredPane1.setSize(width, height);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-790)/2, (screenSize.height-450)/2, 790, 450);
		
		// closing is disabled; the user is told how the window goes away instead
        this.addWindowListener(new WindowAdapter()
		{
            public void windowClosing(WindowEvent winEvt)
			{
				String msg = ResourceManager.getString("ui.main.graphwindow.onclose.message");
				String title = ResourceManager.getString("ui.main.graphwindow.onclose.title");
				JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE);
            }
		});
    }
    
    /**
	 * Changes the background of this frame to the hint image
	 */
    public void switchImage()
    {
        // Changing the icon's image does not trigger a repaint, so the layered pane is repainted
        // explicitly.
        icon.setImage(hintImg);
        jLayeredPane1.repaint();
    }

    /**
	 * Resets the background of this frame to the original
	 */
    public void switchImageToInitial()
    {
        icon.setImage(initialImg);
        jLayeredPane1.repaint();
    }
	
	/**
	 * Only the flags change here, with no repaint, so markers disappear at the next paint of the
	 * layered pane.
	 */
	public void hideTargetPanels()
	{
		int size = panelList.size();
		for(int i = 0; i < size; i++)
		{
			panelList.get(i).setVisible(false);
		}
	}
	
	public void resetTargetPanelsClick()
	{
		int size = panelList.size();
		for(int i = 0; i < size; i++)
		{
			panelList.get(i).setClicked(false);
		}
	}
	
	/**
	 * Returns the jLayeredPane.
	 * @return jLayeredPane1, which is actually a layered panel for putting galaxy image and supernovas together.
	 */
	public JLayeredPane getJLayeredPane1(){
		return jLayeredPane1;
	}
	
	/**
	 * DRAG_LAYER lies above DEFAULT_LAYER, so the markers are painted over the image label.
	 */
	public void addNovaHint(int x, int y, double xScale, double yScale, Supernova nova)
	{
		TargetJPanel panel = new TargetJPanel(x, y, xScale, yScale, nova);
		jLayeredPane1.add(panel, JLayeredPane.DRAG_LAYER);
		panelList.add(panel);
	}
	
	/**
	 * Matching uses exact unscaled coordinates, and every marker at that point is shown, not just
	 * the first.
	 */
	public void makeTargetPanelVisible(int x, int y)
	{
		int size = panelList.size();
		for(int i = 0; i < size; i++)
		{
			TargetJPanel panel = panelList.get(i);
			Supernova nova = panel.getSupernova();
			if(nova.getX() == x && nova.getY() == y)
			{
				panel.setVisible(true);
				jLayeredPane1.repaint();
			}
		}
	}
	
	public void setTargetPanelClicked(int x, int y)
	{
		int size = panelList.size();
		for(int i = 0; i < size; i++)
		{
			TargetJPanel panel = panelList.get(i);
			Supernova nova = panel.getSupernova();
			if(nova.getX() == x && nova.getY() == y)
			{
				panel.setClicked(true);
				jLayeredPane1.repaint();
			}
		}
	}
	
	public void recomputePanelsLocation()
	{
		int size = panelList.size();
		for(int i = 0; i < size; i++)
		{
			panelList.get(i).recomputeLocation();
		}
	}
    
	private JLabel jLabelUniverseImage;
	private JLayeredPane jLayeredPane1;

}
