package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.control.MainController;
import edu.obsafen.scivi.model.Supernova;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A transparent panel centred on a supernova of the universe image; it is
 * the target the player clicks to find the supernova.
 */
public class SupernovaJPanel extends JPanel
{
	protected Supernova nova;
	private int size;

	/**
	 * nova and ctrl are final because the mouse listener captures them.
	 */
	public SupernovaJPanel(final Supernova nova, int size, final MainController ctrl)
	{
		this.nova = nova;
		this.size = size;
		setOpaque(false);
		// Must be called again whenever the supernova's x or y changes.
		recomputeLocation();

		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				ctrl.supernovaClicked(nova.getID());
				// Repainted at once, so the supernova image shows without waiting for the view.
				repaint();
			}

			public void mouseEntered(MouseEvent e)
			{
				ctrl.supernovaMouseOver(nova.getID(), true);
			}

			public void mouseExited(MouseEvent e)
			{
				ctrl.supernovaMouseOver(nova.getID(), false);
			}
		});
	}

	public void recomputeLocation()
	{
		// Centres the panel: size 20 at (100, 50) gives bounds (90, 40). An odd size leaves the
		// extra pixel right and below.
		setBounds(nova.getX() - size / 2, nova.getY() - size / 2, size, size);
	}
}
