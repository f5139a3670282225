/*
 * Builds on the transparent click target of its superclass. Once the supernova is marked visible,
 * it draws the supernova image stretched to the panel's size, and it can add a red one-pixel
 * frame.
 */
package edu.obsafen.scivi.ui;

import edu.obsafen.scivi.control.MainController;
import edu.obsafen.scivi.model.Supernova;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * The supernova's target on the right pane; once the supernova is found
 * it shows the supernova image.
 */
public class SupernovaImageJPanel extends SupernovaJPanel
{
	private BufferedImage novaImg;
	private boolean alwaysDrawBorder;

	public SupernovaImageJPanel(Supernova nova, int size, BufferedImage novaImg,
								MainController ctrl)
	{
		super(nova, size, ctrl);
		this.novaImg = novaImg;
	}

	public void setAlwaysDrawBorder(boolean value)
	{
		alwaysDrawBorder = value;
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The image appears only once the model's flag is set; before that, the target stays
		// see-through.
		if (nova.isVisible())
		{
			g.drawImage(novaImg, 0, 0, getWidth(), getHeight(), null);
		}
		if (alwaysDrawBorder)
		{
			g.setColor(Color.RED);
			// Using width - 1 and height - 1 keeps the right and bottom edges of the frame inside
			// the panel.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
