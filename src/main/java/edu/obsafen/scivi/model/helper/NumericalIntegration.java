package edu.obsafen.scivi.model.helper;

abstract class NumericalIntegration {

	/**
	 * Function to be integrated.
	 */
	abstract double function(double x);

	private double lower, upper;

	private Gaussian gauss = new Gaussian();

	/**
	 * This will convert area between lower and upper into [-1, 1].
	 */
	private class Gaussian extends BasicGaussian {

		private double coeff1, coeff2;

		/**
		 * Set coefficient.
		 */
		void setCoeff() {
			// These coefficients map t in [-1, 1] onto [lower, upper]. For example, [2, 4] gives
			// coeff1 = 1 and coeff2 = 3.
			coeff1 = (upper - lower) / 2.0;
			coeff2 = (upper + lower) / 2.0;
		}

		@Override
		double func(double x) {
			return function(coeff1 * x + coeff2);
		}
	}

	/**
	 * This method will do Gauss Integration.
	 * 
	 * @param lower
	 *            Starting position of integration.
	 * @param upper
	 *            Ending position of integration.
	 * @param subdivisions
	 *            Number of subdivisions in the interval [lower, upper].
	 * @param choice
	 *            Defines method to be used for integration.
	 * @return Approximate value of the integral.
	 */
	public double integrate(double lower, double upper, int subdivisions,
			int choice) {
		double sum = 0;
		// With subdivisions = 0 the loop never runs and 0 is returned. Negative values also return
		// 0.
		double increment = (upper - lower) / subdivisions;
		for (int i = 0; i < subdivisions; i++) {
			// Gaussian reads these fields through setCoeff, so both bounds must be assigned before
			// setCoeff is called.
			this.lower = lower + i * increment;
			this.upper = lower + (i + 1) * increment;
			gauss.setCoeff();
			// The quadrature runs on [-1, 1], so its result is scaled by half the sub-interval
			// width (coeff1).
			sum += 0.5 * increment * gauss.basicGaussianQuadrature(choice);
		}
		return sum;
	}
}
