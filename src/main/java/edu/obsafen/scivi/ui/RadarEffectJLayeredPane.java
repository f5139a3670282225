package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.model.Supernova;
import edu.obsafen.scivi.util.ImageUtil;
import edu.obsafen.scivi.util.ResourceManager;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * RadarEffectJLayeredPane can be used inside a JLayeredPane to
 * create the illusion of a sweeping radar.  The size of the
 * animation is specified so that it will fit into the layer
 * that it's placed in.  This canvas also receives a list of 
 * Supernova objects, and when the line sweeps across the scaled
 * X-coordinate of one of them, it causes an animation at its location.
 */
@SuppressWarnings("serial")
public class RadarEffectJLayeredPane extends JLayeredPane
{
	private List<Supernova> supernovae = null;
	private double Xfactor = 0.0, Yfactor = 0.0;
	private RadarAnimationCanvas canvas = null;
	private AudioClip beep = null;
	private boolean done = false;

	private boolean lineVisible;
	private HintJFrame hintFrame;
	
	/**
	 * The public constructor of RadarEffectJLayeredPane. It assigns the hintFrame to interact with, sets the size
	 * and instantiates all of the necessary controls.
	 */
	public RadarEffectJLayeredPane(BufferedImage img, HintJFrame hintFrame,
								   int width, int height)
	{
		// These factors map image coordinates to this pane. A 1600-wide image at width 400 gives
		// Xfactor 4, so a nova at x=1203 lands in column 300.
		Xfactor = ((double)img.getWidth()) / width;
		Yfactor = ((double)img.getHeight()) / height;

		try 
		{
			// If the clip cannot be loaded, beep stays null and the pulses play silently.
			beep = ResourceManager.getAudioClip("global.path.audio.beep");
		} 
		catch ( MalformedURLException ex ) { ex.printStackTrace(); }

		BufferedImage small = ImageUtil.resizeImage(img, new Dimension(width,height));
		JLabel bg = new JLabel(new ImageIcon(small));
		
		bg.setBounds(0, 0, width, height);
		add(bg, DEFAULT_LAYER);

		canvas = new RadarAnimationCanvas();
		canvas.setBounds(0, 0, width, height);
		canvas.setOpaque(false);
		// The sweep canvas covers the scaled background on a higher layer.
		add(canvas, DRAG_LAYER);

		this.hintFrame = hintFrame;
		
		lineVisible = false;
		
		setSize(width, height);
		setVisible(true);
	}
	
	/**
	 * This method sets to true/false the boolean which controls the visibility of the sweeping line.
	 * @param value boolean value to set (visible/not visible)
	 */
	public void setLineVisible(boolean value)
	{
		this.lineVisible = value;	
	}

	/**
	 * Gets the list of NOVAE to emit animation pieces
	 * @param novaeList the list of novae
	 */
	public void addNovaeList( List<Supernova> novaeList )
	{
		supernovae = novaeList;
	}

	/**
	 * Checks whether or not there is a supernova stored at this
	 * X-coordinate.  When checking, the Y-coordinate is discarded
	 * and a new value is returned.
	 * @param int	The desired X-coordinate to check for a nova.
	 */
	private Point hasSupernova( int x )
	{
		Supernova nova = null;
		Iterator<Supernova> it = supernovae.iterator();
		while (it.hasNext())
		{
			nova = it.next();
			// Only the first nova whose scaled x matches the column is returned; others in the
			// same column are passed over.
			if ((int)(nova.getX() / Xfactor) == x)
			{
				return new Point(x,
					  	 	 	 (int)(nova.getY() / Yfactor));
			}
		}

		return null;
	}
	
	/**
	 * Checks whether or not there is a supernova stored at this
	 * X-coordinate.
	 * @param int	The desired X-coordinate to check for a nova.
	 */
	private Supernova findSupernova( int x )
	{
		Supernova nova = null;
		Iterator<Supernova> it = supernovae.iterator();
		while (it.hasNext())
		{
			nova = it.next();
			if ((int)(nova.getX() / Xfactor) == x)
			{
				return nova;
			}
		}

		return null;
	}

	/**
	 * Starts the animation
	 */
	public void startAnimation()
	{
		done = false;
		Thread thread = new Thread(canvas);
		thread.start();
	}

	/**
	 * Check to see if the sweeping line is finished or not
	 * @return boolean if the animation is done or not done
	 */
	public boolean isDone()
	{
		return done;
	}

	/**
	 * This creates the animation effect of sweeping a bar from left
	 * to right.  When the bar passes over a supernova, it emits an
	 * animated object at the supernova's location.
	 */
	class RadarAnimationCanvas extends JComponent implements Runnable
	{
		private int i;
		protected RadarAnimationCanvas()
		{

		}

		/**
		 * This begins the animation which includes the sweeping line that lights up as it passes over of the Novae
		 */
		public void run()
		{
			canvas.getGraphics();

			// The sweep always covers columns 0 to 799, whatever the width, at 20 ms each, which
			// is about 16 seconds.
			for ( i = 0 ; i < 800; i++ )
			{
				canvas.repaint();
				try { Thread.sleep(20); }
				catch ( InterruptedException ex ) { ex.printStackTrace(); }

				Point nova = hasSupernova(i);

				if ( nova != null )
				{
					final NovaAnimationCanvas novaCanvas = new NovaAnimationCanvas(20);
					// The 20x20 pulse is centred on the nova.
					novaCanvas.setBounds(nova.x - 10, nova.y - 10, 20, 20);
					// components are added and removed on the event thread
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// add resolves to the enclosing RadarAnimationCanvas, so pulses become
							// children of canvas; that is why canvas.removeAll() clears them.
							add(novaCanvas);
						}
					});

					Thread thread = new Thread(novaCanvas);
					thread.start();
				}
				
				Supernova supernova = findSupernova(i);
				if (supernova != null)
				{
					// The hint frame receives the nova's image coordinates, not the scaled ones.
					hintFrame.makeTargetPanelVisible(supernova.getX(), supernova.getY());
				}
			}
			
			// Remove all animation effects after the sweep is completed
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					canvas.removeAll();
				}
			});
			// removeAll is only queued here, so isDone can report true before the pulses are gone.
			done = true;
		}

		@Override
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.setColor(Color.GREEN);
			if (lineVisible)
			{
				g.drawLine(i, 0, i, 300);
			}
		}
	}

	/**
	 * This canvas physically displays the animations overlaying the
	 * supernovae.
	 */
	class NovaAnimationCanvas extends JComponent implements Runnable
	{
		int radius = 0;
		int size = 0;
		protected NovaAnimationCanvas( int size )
		{
			this.size = size;
			setSize(size, size);
			setOpaque(false);
		}

		/**
		 * This is the animated pulse effect which plays the beep sound.
		 */
		public void run()
		{
			if ( beep != null ) beep.play();

			// Radius steps through 0, 4, 8, 12 and 16: five frames of 100 ms, about half a second.
			for ( radius = 0; radius < 20; radius += 4 )
			{
				repaint();
				try { Thread.sleep(100); }
				catch (InterruptedException ex) { ex.printStackTrace(); }
			}
		}

		@Override
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.setColor(Color.GREEN);

			int i;
			// Rings are drawn centred at (10,10) with diameters from max(radius-8, 0) up to 10 in
			// steps of 2. At radius 0 that gives 0 to 10; at radius 16 it gives only 8 and 10.
			for (i = radius - 8 < 0 ? 0 : radius - 8; i <= 10; i += 2 )
				g.drawOval(10 - (i / 2), 10 - (i / 2), i, i);
		}
	}
}
