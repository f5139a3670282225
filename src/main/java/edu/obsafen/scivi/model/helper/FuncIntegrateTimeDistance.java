/*
 * Supplies the integrand 1/(x·E(x)) to the Gauss quadrature in NumericalIntegration, where E(x) is
 * the square root of the stored parameters divided by powers of x. setParameters must run before
 * integrate, because function reads those fields.
 */
package edu.obsafen.scivi.model.helper;

public class FuncIntegrateTimeDistance extends NumericalIntegration {

	private double o_r, o_m, o_dm, o_cs, o_dw, o_cc, o_sum;

	public void setParameters(double omega_radiation, double omega_matter,
			double omega_dark_matter, double omega_cosmic_string,
			double omega_cosmic_dw, double omega_cosmological_constant) {
		o_r = omega_radiation;
		o_m = omega_matter;
		o_dm = omega_dark_matter;
		o_cs = omega_cosmic_string;
		o_dw = omega_cosmic_dw;
		o_cc = omega_cosmological_constant;
		o_sum = o_r + o_m + o_dm + o_cs + o_dw + o_cc;
	}

	@Override
	public double function(double x) {
		return 1.0 / (x * function2(x));
	}

	private double function2(double x) {
		// The x^-2 term takes o_cs + 1 - o_sum, so when the six parameters sum to 1 only o_cs
		// remains there.
		return Math.sqrt(o_r / (x * x * x * x) + (o_m + o_dm) / (x * x * x)
				+ (o_cs + 1.0 - o_sum) / (x * x) + (o_dw / x) + o_cc);
	}
}
