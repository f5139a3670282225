package edu.obsafen.scivi;

import edu.obsafen.scivi.control.MainController;

/**
 * Main method that is called to start the application.
 * 
 */
public class Main {

	/**
	 * Command-line arguments are ignored; MainController.startApp does all the setup.
	 */
	public static void main(String[] args) {

		// start the app
		new MainController().startApp();

	}
}
