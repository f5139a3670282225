package edu.obsafen.scivi.util;

/**
 * Exception thrown when a URL cannot be launched.
 */
public class URLLauncherException extends Exception {
	
	/**
	 * Construct using an error message.
	 *
	 * @param msg The message describing the error
	 */
	public URLLauncherException(String msg) {
		// The message is available to callers through getMessage.
		super(msg);
	}

}
