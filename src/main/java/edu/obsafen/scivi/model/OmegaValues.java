/*
 * Holds six omega values in public final fields that the constructor sets once and callers read
 * directly, so an instance never changes after creation.
 */
package edu.obsafen.scivi.model;

/**
 * Model class for storing omega values.
 * 
 */
public class OmegaValues {

	// defined omegas
	public final double omega_r;
	public final double omega_m;
	public final double omega_dm;
	public final double omega_cs;
	public final double omega_dw;
	public final double omega_cc;

	/**
	 * Each argument goes into the field of the same name, with no range or sum check.
	 */
	public OmegaValues(double omega_r, double omega_m, double omega_dm, double omega_cs,
					   double omega_dw, double omega_cc) {
		this.omega_r = omega_r;
		this.omega_m = omega_m;
		this.omega_dm = omega_dm;
		this.omega_cs = omega_cs;
		this.omega_dw = omega_dw;
		this.omega_cc = omega_cc;
	}
}
