package edu.obsafen.scivi.model.helper;

/**
 * This class implements adaptive 4th order Ruge-Kutta method to numerical calculate the original function.
 */
abstract class RungeKuttaFehlberg extends NumericalDifferentialEquation {

	/**
	 * Numerical differential equation of the unknown function using
	 * R-K-F-algorithm.
	 * 
	 * @param lower
	 *            Lowest value of time.
	 * @param upper
	 *            Highest value of time.
	 * @param maxDiff
	 *            Maximum difference value.
	 * @param minStep
	 *            Minimum step length.
	 * @param maxStep
	 *            Maximum step length.
	 * @param t
	 *            Time array.
	 * @param y
	 *            Y-value array.
	 * @param dyDx
	 *            Derivative array.
	 * @return Number of computed points.
	 */
	public int solve(double lower, double upper, double maxDiff,
			double minStep, double maxStep, double[] t, double[] y,
			double[] dyDx) {
		// The first trial step lies midway between the step limits.
		double h = 0.5 * (minStep + maxStep);
		double x = lower;
		double y_x = initialValue(x);
		// when set, the next step is accepted regardless of its error
		boolean isFinal = false;
		int count = 0;
		t[count] = x;
		y[count] = y_x;
		count++;
		// The number of points is not known in advance. The arrays need room for roughly (upper -
		// lower) / minStep + 2 entries.
		while (x < upper) { // until the upper time is reached
			double k1 = function(y_x, x);
			double k2 = function(y_x + 0.25 * h * k1, x + 0.25 * h);
			double k3 = function(y_x + h * (0.09375 * k1 + 0.28125 * k2), x
					+ 0.375 * h);
			double k4 = function(y_x + h * (0.8793809740555303 * k1
					- 3.277196176604461 * k2 + 3.3208921256258535 * k3), x
					+ 12 / 13.0 * h);
			double k5 = function(y_x + h * (2.0324074074074074 * k1 - 8.0 * k2
					+ 7.173489278752436 * k3 - 0.20589668615984405 * k4), x
					+ h);
			double k6 = function(y_x + h * (-0.2962962962962963 * k1 + 2.0 * k2
					- 1.3816764132553607 * k3 + 0.45297270955165692 * k4 - 0.275
					* k5), x + 0.5 * h);

			// calculate maximal difference
			double TrErr = Math.abs(2 / 720.0 * k1 - 128 / 4275.0 * k3
					- 2197 / 75240.0 * k4 + 1 / 50.0 * k5 + 2 / 55.0 * k6);
			// A rejected step leaves x and y unchanged, and the loop retries with the new h.
			if (TrErr < maxDiff) {
				dyDx[count - 1] = k1;
				x += h;
				// fourth order estimate
				y_x += h
						* (25 / 216.0 * k1 + 1408 / 2565.0 * k3 + 2197 / 4104.0
								* k4 - 0.2 * k5);
				t[count] = x;
				y[count] = y_x;
				count++;
			} else if (isFinal) {
				dyDx[count - 1] = k1;
				isFinal = false;
				x += h;
				// fourth order estimate
				y_x += h
						* (25 / 216.0 * k1 + 1408 / 2565.0 * k3 + 2197 / 4104.0
								* k4 - 0.2 * k5);
				t[count] = x;
				y[count] = y_x;
				count++;
			}

			// calculate step size multiplier
			double delta = 0.84 * Math.sqrt(Math.sqrt(maxDiff / TrErr));
			if (delta <= 0.1) {
				h = 0.1 * h;
			} else if (delta > 4.0) {
				h = 4.0 * h;
			} else {
				h = delta * h;
			}

			if (h > maxStep) { // Limit the upper step length
				h = maxStep;
			} else if (h < minStep) { // Limit the lower step length
				h = minStep;
				isFinal = true;
			}

			// judge whether the time is beyond upper bound
			if (x + h > upper) {
				h = upper - x;
			}
		}
		dyDx[count - 1] = function(y_x, x);
		return count;
	}
}
