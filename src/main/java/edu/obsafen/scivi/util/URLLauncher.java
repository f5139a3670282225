package edu.obsafen.scivi.util;

import java.awt.Desktop;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * Opens a URL in the user's web browser.
 */
public class URLLauncher {

	/** This constructor is hidden so this class cannot be instantiated */
	protected URLLauncher() {}

	/**
	 * Opens the given address with the desktop's browser where the platform
	 * supports it, else with xdg-open.
	 * 
	 * @param url the address to open
	 * @throws URLLauncherException if no browser can be launched
	 */
	public static void openURL(String url) throws URLLauncherException {
		try {
			if (Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				// A malformed address fails in the URI constructor and is reported below.
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
			Process p = new ProcessBuilder("xdg-open", url).start();
			// Waits at most 2 seconds. A still running process counts as success; only a finished
			// one with a non-zero exit fails.
			if (p.waitFor(2, TimeUnit.SECONDS) && p.exitValue() != 0) {
				throw new URLLauncherException("No web browser could open " + url);
			}
		} catch (URLLauncherException ex) {
			// Passed on as is, so its message is not wrapped again.
			throw ex;
		} catch (Exception ex) {
			throw new URLLauncherException("Could not launch a web browser for "
					+ url + ": " + ex.getMessage());
		}
	}
}
