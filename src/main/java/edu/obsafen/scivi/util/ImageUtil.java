package edu.obsafen.scivi.util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * ImageUtil.java
 * 
 * This class contains utility methods relevant to images
 */
public class ImageUtil {
	
	/** This constructor is hidden so this class cannot be instantiated */
	protected ImageUtil() {}
	
	
	/**
	 * Generates a resized image.
	 * <p>
	 * The source image is scaled with bicubic interpolation onto a new image
	 * compatible with the default screen configuration.
	 */
	public static BufferedImage resizeImage(BufferedImage img,
    		Dimension newSize) {
    	
    	// Uses the default screen's configuration, so in a headless environment
    	// getDefaultScreenDevice throws HeadlessException.
    	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        
        // Copying the source transparency keeps alpha in the resized image; the compatible image
        // matches the screen format for faster drawing.
        int transparency = img.getColorModel().getTransparency();
        
        long start = System.nanoTime();
        
    	// The casts truncate fractional sizes, so a width of 99.9 becomes 99.
    	BufferedImage resize = gc.createCompatibleImage(
    		(int) newSize.getWidth(), (int) newSize.getHeight(),
    		transparency);
    	    	
    	Graphics2D g2 = resize.createGraphics();
    	
    	g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
    						RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    	
    	// Scale comes from the created size, e.g. 200 px down to 100 px gives 0.5.
    	double scalex = (double) resize.getWidth() / img.getWidth();
    	double scaley = (double) resize.getHeight() / img.getHeight();
    	
    	AffineTransform xform = AffineTransform.getScaleInstance(scalex, scaley);

    	g2.drawRenderedImage(img, xform);
        g2.dispose();
        
        long end = System.nanoTime();
        // The elapsed time covers creating and drawing the image and always prints.
        System.out.println("image resize time: " + (end - start)/1.0E9 + " s");
        
    	return resize;
	}

}
