package edu.obsafen.scivi.model;

/**
 * A class to include the needed mathematical operations not available in the
 * java.lang.Math class.
 * 
 * 
 */
public class CustomMath {

	// natural log of 10
	private static final double ln10 = Math.log(10);

	private CustomMath() {
		// empty
	}

	/**
	 * Calculates base-10 logarithm of the given number.
	 * 
	 * @param x
	 *            the number to find the logarithm of
	 * @return logarithm's value
	 */
	public static double log10(double x) {

		// Non-positive x gives NaN or negative infinity, as Math.log does.
		return Math.log(x) / ln10;
	}

	/**
	 * Calculates hyperbolic sine (sinh) of the given number.
	 * 
	 * @param x
	 *            number to find hyperbolic sine for
	 * @return hyperbolic sine of the number
	 */
	public static double sinh(double x) {

		double ex = Math.exp(x);

		// Uses 1/ex as e^-x, which saves a second exp call.
		return (ex - 1 / ex) / 2;
	}
}
