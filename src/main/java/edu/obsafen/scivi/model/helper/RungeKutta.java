package edu.obsafen.scivi.model.helper;

/**
 * This class implements 4th order Ruge-Kutta method to numerical calculate the original function.
 */
abstract class RungeKutta extends NumericalDifferentialEquation {
	/**
	 * This method solve the initial value problem (lower, initialValue(lower),
	 * unknown_function) with a fixed step size, by applying Runge
	 * Kutta Fourth order Method.
	 * 
	 * @param lower
	 *            Initial t value.
	 * @param upper
	 *            Final t value.
	 * @param maxSteps
	 *            Number of steps.
	 * @param x
	 *            Array of evaluated t values.
	 * @param y
	 *            Array of evaluated y values.
	 * @param dyDt
	 *            Array of evaluated dyDt values.
	 */
	public void solve(double lower, double upper, int maxSteps, double[] x,
			double[] y, double[] dyDt) {
		// The arrays x, y and dyDt each need maxSteps + 1 entries. For example, lower 0, upper 1
		// and maxSteps 4 give a step of 0.25 and five points.
		double stepSize = (upper - lower) / (maxSteps);
		double t = lower;
		double y_t = initialValue(t);
		int count = 0;
		x[count] = t;
		y[count] = y_t;
		count++;
		for (int i = 0; i < maxSteps; i++) {
			double k1 = function(y_t, t); // update k1
			double k2 = function(y_t + 0.5 * stepSize * k1, t + 0.5 * stepSize); // update k2
			double k3 = function(y_t + 0.5 * stepSize * k2, t + 0.5 * stepSize); // update k3
			double k4 = function(y_t + stepSize * k3, t + stepSize); // update k4
			// k1 is the slope at the start of this step, so dyDt[i] pairs with y[i].
			dyDt[count - 1] = k1;

			y_t += stepSize / 6.0 * (k1 + 2 * k2 + 2 * k3 + k4);
			t += stepSize;
			x[count] = t;
			y[count] = y_t;
			count++;
		}
		// The loop only fills slopes up to the last start point, so the slope at the final point
		// is computed here.
		dyDt[count - 1] = function(y_t, t);
	}
}
