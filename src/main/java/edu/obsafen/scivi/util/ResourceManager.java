package edu.obsafen.scivi.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * This class provides a centralized facility for resource management. Easily
 * allows for localization and keeps resources out of code logic.
 */
public class ResourceManager {
	/** This is the ResourceBundle object we're using */
	private static ResourceBundle resources = null;

	private static ResourceManager instance = null;

	/**
	 * Initialize resources for this class
	 */
	static {
		// The bundle loads once, when the class initializes; if it is missing, initialization
		// fails and every method is unusable.
		resources = ResourceBundle.getBundle("res.MessagesBundle", Locale
				.getDefault());
	}

	/** This constructor is hidden so this class cannot be instantiated. */
	protected ResourceManager() {
	}

	/**
	 * Returns the only instance of this class that can exist
	 */
	private static ResourceManager getInstance() {
		if (instance == null)
			instance = new ResourceManager();

		return instance;
	}

	/**
	 * Gets a String resource from a properties file.
	 * 
	 * @param key the key to be found
	 * @return the value for the given key
	 */
	public static String getString(String key) {
		// Throws MissingResourceException when the key is not in the bundle.
		return resources.getString(key);
	}

	/**
	 * Gets an image from a file and wraps it in an ImageIcon for easy use in
	 * Swing components.
	 * 
	 * @param key the key to find in properties
	 * @return the ImageIcon object for the image resource named by the key
	 */
	public static ImageIcon getImageIcon(String key) {
		// Paths are resolved by the class loader from the classpath root; getResource returns null
		// when nothing is found.
		URL imageURL = getInstance().getClass().getClassLoader().getResource(
				getString(key));
		return new ImageIcon(imageURL);
	}

	/**
	 * Gets an image from a file
	 * 
	 * @param key the key to find in properties
	 * @return a BufferedImage from the key to find in properties
	 */
	public static BufferedImage getImage(String key) throws IOException {
		URL imageURL = getInstance().getClass().getClassLoader().getResource(
				getString(key));
		// ImageIO.read returns null when no registered reader understands the format.
		return ImageIO.read(imageURL);
	}

	/**
	 * Gets the location, i.e., a URL object for a given resource
	 * 
	 * @param key the key to find in properties
	 * @return a URL to the location of the resource
	 */
	public static URL getURL(String key) {
		return getInstance().getClass().getClassLoader().getResource(
				getString(key));
	}

	/**
	 * Loads a text file from the classpath, using the path stored under the
	 * given key. Returns an empty string if the file cannot be read.
	 * 
	 * @param key the key to find in properties
	 */
	public static String loadTxtFile(String key) {
		String path = getString(key);
		InputStream is = getInstance().getClass().getClassLoader()
				.getResourceAsStream(path);
		StringBuffer text = new StringBuffer();
		String line = null;
		// A missing resource gives a null stream; the resulting exception is swallowed, so the
		// method returns an empty string.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			while ((line = br.readLine()) != null) {
				// Every line ends with "\n" whatever the file used, including the last one.
				text.append(line).append("\n");
			}
		} catch (Exception e) {
		}
		return text.toString();
	}

	/**
	 * Fetches an AudioClip resource given a key in the properties file. The
	 * AudioClip may fail to be retrieved if the resource is not present or if
	 * it is not in a playable format.
	 */
	public static AudioClip getAudioClip(String key)
			throws MalformedURLException {
		URL url = getInstance().getClass().getClassLoader().getResource(
				getString(key));
		// The URL may be null if the resource is absent.
		return Applet.newAudioClip(url);
	}

} // end class ResourceManager
