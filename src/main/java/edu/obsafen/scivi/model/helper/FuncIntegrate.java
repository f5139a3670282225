/*
 * Supplies the integrand 1/E(z) for a comoving-distance integral. setParameters stores seven
 * density values in fields, and function reads them at each z, so the parameters must be set
 * before any integration runs.
 */
package edu.obsafen.scivi.model.helper;

/**
 * Comoving distance integrand 1/E(z) of the magnitude-redshift relation.
 */
public class FuncIntegrate extends NumericalIntegration {

	private double o_r, o_m, o_dm, o_cs, o_sum, o_dw, o_cc;

	public void setParameters(double omega_radiation, double omega_matter,
			double omega_dark_matter, double omega_cosmic_string,
			double omega_sum, double omega_cosmic_dw,
			double omega_cosmological_constant) {
		o_r = omega_radiation;
		o_m = omega_matter;
		o_dm = omega_dark_matter;
		o_cs = omega_cosmic_string;
		o_sum = omega_sum;
		o_dw = omega_cosmic_dw;
		o_cc = omega_cosmological_constant;
	}

	@Override
	public double function(double z) {
		double a = 1.0 + z;
		// Each density scales with its own power of a = 1 + z, and the a^2 term is 1 minus the
		// total plus o_cs. With o_m = o_sum = 1 and all else zero, the result is a^-1.5, about
		// 0.354 at z = 1.
		return 1.0 / Math.sqrt(o_r * a * a * a * a + (o_m + o_dm) * a * a * a
				+ (o_cs + 1.0 - o_sum) * a * a + o_dw * a + o_cc);
	}
}
