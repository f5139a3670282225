package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.util.ImageUtil;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows an image scaled to the size of this panel.
 */
public class ZoomEffectJPanel extends JPanel
{
	public ZoomEffectJPanel(BufferedImage img, int width, int height)
	{
		Dimension size = new Dimension(width, height);
		// Resized once here; later size changes of the panel do not rescale it.
		add(new JLabel(new ImageIcon(ImageUtil.resizeImage(img, size))));
		setPreferredSize(size);
	}
}
