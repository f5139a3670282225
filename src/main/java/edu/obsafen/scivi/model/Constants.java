package edu.obsafen.scivi.model;

/**
 * Class for all app constants.
 * 
 */
public class Constants {

	protected Constants() {
		// empty
	}

	// constants for universe types
	public static final int FLAT_UNIVERSE = 0;
	/**
	 * getUniverseType in TimeDistance returns one of these three distinct values.
	 */
	public static final int OPEN_UNIVERSE = 1;
	public static final int CLOSED_UNIVERSE = 2;

}
