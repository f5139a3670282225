/*
 * Integrates a first-order equation dy/dt = function(y, t) over [lower, upper] on a uniform grid,
 * filling caller-supplied arrays with the time, solution and slope at each grid point. solve hands
 * off to solve5_4. That method takes five classical Runge-Kutta steps to build a history, then
 * advances with an Adams-Bashforth predictor followed by one Adams-Moulton correction, both using
 * the latest slope values. Subclasses supply the right-hand side through function and the starting
 * value through initialValue, which is called once with lower.
 */
package edu.obsafen.scivi.model.helper;

/**
 * 5th order Adams-Bashforth-Moulton method It generates all initial values by
 * using Runge-Kutta four order method
 * 
 */
abstract class AdamsBashforthMoulton extends NumericalDifferentialEquation {

	/**
	 * Arrays need at least subdivisions + 1 entries, and at least 6 even when subdivisions is
	 * below 5, because the start-up phase always writes indices 0 through 5.
	 */
	public void solve(double lower, double upper, int subdivisions,
			double[] resultT, double[] resultY, double[] resultDyDt) {
		solve5_4(lower, upper, subdivisions, resultT, resultY, resultDyDt);
	}

	private void solve5_4(double lower, double upper, int subdivisions,
			double[] resultT, double[] resultY, double[] resultDyDt) {

		// With lower = 0, upper = 1 and subdivisions = 10 the step is 0.1 and the grid ends at
		// index 10; zero subdivisions gives an infinite or NaN step.
		double stepSize = (upper - lower) / subdivisions;

		double t = lower;
		// The subclass is asked for the value at exactly lower, so it must accept that time.
		double y = initialValue(t);
		int count = 0;

		resultT[count] = t;
		resultY[count] = y;
		count++;

		double k1, k2, k3, k4;

		// 4th order Runge-Kutta for the starting values
		for (int i = 0; i < 5; i++) {

			// Arguments go as (y, t), state first; k1 is the slope at the start of the step and is
			// stored as the slope of the point being left.
			k1 = function(y, t);
			k2 = function(y + 0.5 * stepSize * k1, t + 0.5 * stepSize);

			k3 = function(y + 0.5 * stepSize * k2, t + 0.5 * stepSize);
			k4 = function(y + stepSize * k3, t + stepSize);

			resultDyDt[count - 1] = k1;
			// 1:2:2:1 weighted average of the four slopes; for a constant slope c every k equals c
			// and y grows by exactly stepSize * c.
			y += stepSize / 6.0 * (k1 + 2 * k2 + 2 * k3 + k4);
			// t is accumulated rather than recomputed from lower, so resultT can drift by rounding
			// over many steps.
			t += stepSize;

			resultT[count] = t;
			resultY[count] = y;
			count++;
		}

		// count is 6 here, so these are the slopes at indices 5 down to 1, evaluated again from
		// the stored points; funcPrev1 is the newest.
		double funcPrev1 = function(resultY[count - 1], resultT[count - 1]);
		double funcPrev2 = function(resultY[count - 2], resultT[count - 2]);
		double funcPrev3 = function(resultY[count - 3], resultT[count - 3]);
		double funcPrev4 = function(resultY[count - 4], resultT[count - 4]);
		double funcPrev5 = function(resultY[count - 5], resultT[count - 5]);

		// Both yPrev and y equal resultY[5] here; the loop fills indices 6 up to subdivisions and
		// is skipped when subdivisions is 5 or less.
		double yPrev = resultY[count - 1];

		for (int i = 5; i < subdivisions; i++) {

			// On the first pass this is the slope at resultY[5]; later funcPrev1 is the slope at
			// the predicted value of the previous point, not at the corrected value stored in
			// resultY.
			resultDyDt[count - 1] = funcPrev1;
			t += stepSize;
			// Explicit predictor from five past slopes; the coefficients sum to 720, so a constant
			// slope c gives exactly yPrev + stepSize * c.
			y = yPrev + stepSize
					/ 720.0
					* (1901.0 * funcPrev1 - 2774.0 * funcPrev2 + 2616.0
							* funcPrev3 - 1274.0 * funcPrev4 + 251.0
							* funcPrev5);

			// The slope at the predicted point feeds the corrector and becomes the newest history
			// entry.
			double funcCurr = function(y, t);

			// Applied once, not iterated; it uses the new slope plus four past ones, leaving
			// funcPrev5 out, and its coefficients also sum to 720.
			y = yPrev + stepSize
					/ 720.0
					* (251.0 * funcCurr + 646.0 * funcPrev1 - 264.0
							* funcPrev2 + 106.0 * funcPrev3 - 19.0 * funcPrev4);

			resultT[count] = t;
			resultY[count] = y;
			count++;

			// Shifting oldest-first moves each value down one slot before it is overwritten; the
			// reverse order would copy funcCurr into every slot.
			funcPrev5 = funcPrev4;
			funcPrev4 = funcPrev3;
			funcPrev3 = funcPrev2;
			funcPrev2 = funcPrev1;
			funcPrev1 = funcCurr;

			yPrev = y;
		}
		// The loop never stores a slope for the last grid point, so it is filled here with the
		// slope taken at that point's predicted value.
		resultDyDt[count - 1] = funcPrev1;
	}

	@SuppressWarnings("unused")
	private void solve8_7(double lower, double upper, int subdivisions,
			double[] resultT, double[] resultY, double[] resultDyDt) {

		double stepSize = (upper - lower) / subdivisions;

		double t = lower;
		double y = initialValue(t);
		int count = 0;

		resultT[count] = t;
		resultY[count] = y;
		count++;

		double k1, k2, k3, k4;

		// 4th order Runge-Kutta for the starting values
		for (int i = 0; i < 8; i++) {

			k1 = function(y, t);
			k2 = function(y + 0.5 * stepSize * k1, t + 0.5 * stepSize);

			k3 = function(y + 0.5 * stepSize * k2, t + 0.5 * stepSize);
			k4 = function(y + stepSize * k3, t + stepSize);

			resultDyDt[count - 1] = k1;
			y += stepSize / 6.0 * (k1 + 2 * k2 + 2 * k3 + k4);
			t += stepSize;

			resultT[count] = t;
			resultY[count] = y;
			count++;
		}

		double funcPrev1 = function(resultY[count - 1], resultT[count - 1]);
		double funcPrev2 = function(resultY[count - 2], resultT[count - 2]);
		double funcPrev3 = function(resultY[count - 3], resultT[count - 3]);
		double funcPrev4 = function(resultY[count - 4], resultT[count - 4]);
		double funcPrev5 = function(resultY[count - 5], resultT[count - 5]);
		double funcPrev6 = function(resultY[count - 6], resultT[count - 6]);
		double funcPrev7 = function(resultY[count - 7], resultT[count - 7]);
		double funcPrev8 = function(resultY[count - 8], resultT[count - 8]);

		double yPrev = resultY[count - 1];

		for (int i = 8; i < subdivisions; i++) {

			resultDyDt[count - 1] = funcPrev1;
			t += stepSize;
			y = yPrev
					+ stepSize
					/ 120960.0
					* (434241.0 * funcPrev1 - 1152169.0 * funcPrev2 + 2183877.0
							* funcPrev3 - 2664477.0 * funcPrev4 + 2102243.0
							* funcPrev5 - 1041723.0 * funcPrev6 + 295767.0
							* funcPrev7 - 36799.0 * funcPrev8);

			double funcCurr = function(y, t);

			y = yPrev
					+ stepSize
					/ 120960.0
					* (36799.0 * funcCurr + 139849.0 * funcPrev1 - 121797.0
							* funcPrev2 + 123133.0 * funcPrev3 - 88547.0
							* funcPrev4 + 41499.0 * funcPrev5 - 11351.0
							* funcPrev6 + 1375.0 * funcPrev7);

			resultT[count] = t;
			resultY[count] = y;
			count++;

			funcPrev8 = funcPrev7;
			funcPrev7 = funcPrev6;
			funcPrev6 = funcPrev5;
			funcPrev5 = funcPrev4;
			funcPrev4 = funcPrev3;
			funcPrev3 = funcPrev2;
			funcPrev2 = funcPrev1;
			funcPrev1 = funcCurr;

			yPrev = y;
		}
		resultDyDt[count - 1] = funcPrev1;
	}

	@SuppressWarnings("unused")
	private void solve12_11(double lower, double upper, int subdivisions,
			double[] resultT, double[] resultY, double[] resultDyDt) {

		double stepSize = (upper - lower) / subdivisions;

		double t = lower;
		double y = initialValue(t);
		int count = 0;

		resultT[count] = t;
		resultY[count] = y;
		count++;

		double k1, k2, k3, k4;

		// 4th order Runge-Kutta for the starting values
		for (int i = 0; i < 12; i++) {

			k1 = function(y, t);
			k2 = function(y + 0.5 * stepSize * k1, t + 0.5 * stepSize);

			k3 = function(y + 0.5 * stepSize * k2, t + 0.5 * stepSize);
			k4 = function(y + stepSize * k3, t + stepSize);

			resultDyDt[count - 1] = k1;
			y += stepSize / 6.0 * (k1 + 2 * k2 + 2 * k3 + k4);
			t += stepSize;

			resultT[count] = t;
			resultY[count] = y;
			count++;
		}

		double funcPrev1 = function(resultY[count - 1], resultT[count - 1]);
		double funcPrev2 = function(resultY[count - 2], resultT[count - 2]);
		double funcPrev3 = function(resultY[count - 3], resultT[count - 3]);
		double funcPrev4 = function(resultY[count - 4], resultT[count - 4]);
		double funcPrev5 = function(resultY[count - 5], resultT[count - 5]);
		double funcPrev6 = function(resultY[count - 6], resultT[count - 6]);
		double funcPrev7 = function(resultY[count - 7], resultT[count - 7]);
		double funcPrev8 = function(resultY[count - 8], resultT[count - 8]);
		double funcPrev9 = function(resultY[count - 9], resultT[count - 9]);
		double funcPrev10 = function(resultY[count - 10], resultT[count - 10]);
		double funcPrev11 = function(resultY[count - 11], resultT[count - 11]);
		double funcPrev12 = function(resultY[count - 12], resultT[count - 12]);

		double yPrev = resultY[count - 1];

		for (int i = 12; i < subdivisions; i++) {

			resultDyDt[count - 1] = funcPrev1;
			t += stepSize;
			y = yPrev
					+ stepSize
					/ 9.580032E8
					* (4.527766399E9 * funcPrev1 - 1.9433810163E10 * funcPrev2
							+ 6.1633227185E10 * funcPrev3 - 1.35579356757E11
							* funcPrev4 + 2.14139355366E11 * funcPrev5
							- 2.47741639374E11 * funcPrev6 + 2.11103573298E11
							* funcPrev7 - 1.3136586729E11 * funcPrev8
							+ 5.8189107627E10 * funcPrev9 - 1.7410248271E10
							* funcPrev10 + 3.158642445E9 * funcPrev11 - 2.62747265E8 * funcPrev12);

			double funcCurr = function(y, t);

			y = yPrev
					+ stepSize
					/ 9.580032E8
					* (2.62747265E8 * funcCurr + 1.374799219E9 * funcPrev1
							- 2.092490673E9 * funcPrev2 + 3.828828885E9
							* funcPrev3 - 5.519460582E9 * funcPrev4
							+ 6.043521486E9 * funcPrev5 - 4.963166514E9
							* funcPrev6 + 3.007739418E9 * funcPrev7
							- 1.305971115E9 * funcPrev8 + 3.84709327E8
							* funcPrev9 - 6.8928781E7 * funcPrev10 + 5.675265E6 * funcPrev11);

			resultT[count] = t;
			resultY[count] = y;
			count++;

			funcPrev12 = funcPrev11;
			funcPrev11 = funcPrev10;
			funcPrev10 = funcPrev9;
			funcPrev9 = funcPrev8;
			funcPrev8 = funcPrev7;
			funcPrev7 = funcPrev6;
			funcPrev6 = funcPrev5;
			funcPrev5 = funcPrev4;
			funcPrev4 = funcPrev3;
			funcPrev3 = funcPrev2;
			funcPrev2 = funcPrev1;
			funcPrev1 = funcCurr;

			yPrev = y;
		}
		resultDyDt[count - 1] = funcPrev1;
	}

}
