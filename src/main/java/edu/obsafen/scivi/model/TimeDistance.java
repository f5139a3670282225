package edu.obsafen.scivi.model;

import edu.obsafen.scivi.model.helper.DiffEquationTimeDistance;
import edu.obsafen.scivi.model.helper.EquationSolveJenkinTraub;
import edu.obsafen.scivi.model.helper.FuncIntegrateTimeDistance;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Class that provides methods to generate time distance chart.
 * 
 */
public class TimeDistance {

	protected TimeDistance() {
		// empty
	}

	/**
	 * Counts how many times the given value (complex root with the given real and
	 * imaginary parts) is present in the given arrays. Values that differ by less
	 * than EPS in both parts are considered the same.
	 * 
	 * @param rootr
	 *            real part of the root
	 * @param rooti
	 *            imaginary part of the root
	 * @param zeror
	 *            reference to the array of real roots
	 * @param zeroi
	 *            reference to the array of imaginary roots
	 * @return number of occurrences of the root
	 */
	private static int countRoot(double rootr, double rooti, double[] zeror, double[] zeroi) {
		// A root counts only if both parts are within 1e-10, so the result is its multiplicity
		// among the solver's roots. zeroi must be at least as long as zeror.
		final double EPS = 1e-10;
		int count = 0;
		int size = zeror.length;

		for (int i = 0; i < size; i++) {
			if (Math.abs(zeror[i] - rootr) < EPS && Math.abs(zeroi[i] - rooti) < EPS) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Finds closest single or triple root of the given polynomial relative to the
	 * given value.
	 * 
	 * @param dir
	 *            1 if left, 2 if right
	 * @param num
	 *            reference value
	 * @param zeror
	 *            reference to the array of real roots
	 * @param zeroi
	 *            reference to the array of imaginary roots
	 * @return closest root
	 */
	private static double findClosestSingleOrTripleRoot(int dir, double num, double[] zeror,
			double[] zeroi) {
		final double EPS = 1e-10;

		double res = Double.NaN;

		if (dir == 1) {
			int size = zeror.length;

			for (int i = 0; i < size; i++) {
				// Only real, non-negative roots strictly below num qualify, and the largest wins.
				if (Math.abs(zeroi[i]) < EPS && zeror[i] >= 0 && zeror[i] < num) {
					int temp = countRoot(zeror[i], 0, zeror, zeroi);

					// Only multiplicity 1 or 3 is kept, so double and quadruple roots are skipped.
					// NaN is returned when nothing qualifies.
					if (temp == 1 || temp == 3) {
						if (Double.isNaN(res)) {
							res = zeror[i];
						} else if (zeror[i] > res) {
							res = zeror[i];
						}
					}
				}
			}
		} else if (dir == 2) {
			int size = zeror.length;

			for (int i = 0; i < size; i++) {
				// Mirrors the left search: the smallest qualifying root strictly above num wins.
				if (Math.abs(zeroi[i]) < EPS && zeror[i] >= 0 && zeror[i] > num) {
					int temp = countRoot(zeror[i], 0, zeror, zeroi);

					if (temp == 1 || temp == 3) {
						if (Double.isNaN(res)) {
							res = zeror[i];
						} else if (zeror[i] < res) {
							res = zeror[i];
						}
					}
				}
			}
		} else {
			throw new IllegalArgumentException("Wrong direction");
		}

		return res;
	}

	/**
	 * Performs time distance calculations and generates the chart with the data.
	 * 
	 * @param radiation
	 *            omega_r
	 * @param matter
	 *            omega_m
	 * @param constant
	 *            omega_c
	 * @param domainWall
	 *            omega_dw
	 * @param cosString
	 *            omega_cs
	 * @param darkMatter
	 *            omega_dm
	 * @return time distance chart to display
	 */
	public static JFreeChart generateChart(double radiation, double matter, double constant,
			double domainWall, double cosString, double darkMatter) {

		// One-element array used as an out parameter for the number of valid rows.
		int[] counter = new int[1];
		double[][] results = generateData(radiation, matter, constant, domainWall, cosString, darkMatter,
				counter);

		XYSeries series = new XYSeries("Time and Relative Distance");

		// null means unphysical input; the chart is then drawn with an empty series.
		if (results != null) {
			for (int i = 0; i < counter[0]; i++) {
				series.add(results[i][0], results[i][1]);
			}
		}

		XYDataset xyDataset = new XYSeriesCollection(series);

		JFreeChart chart = ChartFactory.createXYLineChart("", "", "", xyDataset,
				PlotOrientation.VERTICAL, false, false, false);

		return chart;
	}

	/**
	 * Generates time distance data.
	 * 
	 * @param radiation
	 *            omega_r
	 * @param matter
	 *            omega_m
	 * @param constant
	 *            omega_c
	 * @param domainWall
	 *            omega_dw
	 * @param cosString
	 *            omega_cs
	 * @param darkMatter
	 *            omega_dm
	 * @param counterStore
	 *            reference to array for storing number of points created
	 * @return time distance data; null if unphysical values were given
	 */
	public static double[][] generateData(double radiation, double matter, double constant,
			double domainWall, double cosString, double darkMatter, int[] counterStore) {

		double omega_sum = (radiation + matter + constant + domainWall + cosString + darkMatter);
		
		//use elements from other classes
		FuncIntegrateTimeDistance func = new FuncIntegrateTimeDistance();
		DiffEquationTimeDistance diff = new DiffEquationTimeDistance();
		
		final double EPS = 1e-10;
		double tempDeriv = Double.NaN;
		double leftRoot = -10;
		double rightRoot = -10;
		double yInit = -10;
		double yMax = -10;
		double constValue;
		int subdivisions = 2000;
		boolean maxExists = false;

		func.setParameters(radiation, matter, darkMatter, cosString, domainWall, constant);

		int i;
		int j;
		
		//Plugging in coefficients 
		double[] coeff = new double[5];
		coeff[4] = constant;
		coeff[3] = domainWall;
		coeff[2] = 1 - omega_sum + cosString;
		coeff[1] = matter + darkMatter;
		coeff[0] = radiation;

		double temp = coeff[4] + coeff[3] + coeff[2] + coeff[1] + coeff[0];

		if (temp >= 0) {
			//Finding roots of the polynomial
			double[][] res = EquationSolveJenkinTraub.polySolve(coeff);
			// The real and imaginary parts of each root are paired by index.
			double[] zeror = res[0];
			double[] zeroi = res[1];

			for (i = 0; i < zeror.length; i++) {
				System.out.println("zero: " + zeror[i] + " + " + zeroi[i] + " i");
			}

			double rootCount = countRoot(1.0, 0.0, zeror, zeroi);

			if (Math.abs(temp) < EPS && (rootCount == 1 || rootCount == 3)) {
				if (rootCount == 1) {
					tempDeriv = 4 * coeff[4] + 3 * coeff[3] + 2 * coeff[2] + coeff[1];
				} else if (rootCount == 3) {
					tempDeriv = 24 * coeff[4] + 6 * coeff[3];
				}

				if (tempDeriv < 0) {
					leftRoot = findClosestSingleOrTripleRoot(1, 1, zeror, zeroi);
					rightRoot = 1;
				} else if (tempDeriv > 0) {
					leftRoot = 1;
					rightRoot = findClosestSingleOrTripleRoot(2, 1, zeror, zeroi);
				}
			} else {
				// leftRoot is the nearest qualifying root below 1 and rightRoot the nearest above
				// 1; either may be NaN.
				leftRoot = findClosestSingleOrTripleRoot(1, 1, zeror, zeroi);
				rightRoot = findClosestSingleOrTripleRoot(2, 1, zeror, zeroi);
			}

			// With no root below 1, or a zero root, y has no upper bound. Otherwise, for example,
			// leftRoot 0.5 gives yMax 2.
			if (Double.isNaN(leftRoot)) {
				yMax = Double.POSITIVE_INFINITY;
				maxExists = false;
			} else {
				// leftRoot could be zero
				yMax = (leftRoot == 0) ? Double.POSITIVE_INFINITY : 1.0 / leftRoot;
				maxExists = true;
			}

			// Without a root above 1, y starts at 0; for example, rightRoot 4 gives yInit 0.25.
			if (Double.isNaN(rightRoot)) {
				yInit = 0;
			} else {
				yInit = 1.0 / rightRoot;
			}

			System.out.println("leftRoot: " + leftRoot + "; rightRoot: " + rightRoot);
			System.out.println("yInit: " + yInit + "; yMax: " + yMax + "; max: " + maxExists);
			
			// Integral from yInit to 1. All times are divided by this value below; getUniverseAge
			// scales the same integral into years.
			constValue = func.integrate(yInit, 1, 5, 1);
			diff.setParameters(radiation, matter, darkMatter, cosString, domainWall, constant, yMax);
			diff.setMaxExists(maxExists);

			double x;
			// Starts 0.01 above yInit; x is the integral over that first piece, which gives a
			// starting point on the curve.
			double y = yInit + 0.01;
			x = func.integrate(yInit, y, 2, 1);

			diff.setInitial(x, y);

			double[] resultT = new double[subdivisions+1];
			double[] resultY = new double[subdivisions+1];
			double[] resultDyDt = new double[subdivisions+1];
			// Integrates up to 4.0 in 2000 steps; each output array holds subdivisions + 1
			// samples.
			diff.solve(x, 4.0, subdivisions, resultT, resultY, resultDyDt);

			int counter2 = subdivisions;
			
			//Getting rid of negative time distances
			for(i=0; i<subdivisions; i++){
				if(resultY[i] < 0) counter2--;
			}
			
			//Add more points for smooth connection
			int size = subdivisions/counter2 + ((subdivisions%counter2 == 0) ? 0 : 1);
			int counter = 0;

			// (counter2 - 1) * size interpolated rows plus one final row fit within size *
			// counter2 + 2.
			final double[][] results = new double[size*counter2+2][2];		
			
			for (i = 0; i < counter2; i++) {
				if (i < (counter2 - 1)) {
					for (j = 0; j < size; j++) {
						// j / size runs over [0, 1), so each segment's end point comes from the
						// next segment's first row.
						results[counter][0] = linearInterpolation((double) j / size,  resultT[i], resultT[i + 1]);

						// hermite cubic interpolation
						results[counter][1] = cubicHermiteInterpolation(results[counter][0], resultT[i], resultT[i + 1], 
								resultY[i], resultY[i + 1], resultDyDt[i], resultDyDt[i + 1]);

						// Scaling by constValue must come after the interpolation, which needs the
						// unscaled time.
						results[counter][0] = results[counter][0] / constValue;
						if (counter % 47 == 0) {
							System.out.println("T_curr: " + resultT[i] + "; T_next: " + resultT[i + 1] 
									+ "; Y_curr: " + resultY[i] + "; Y_next: " + resultY[i + 1]  
									+ "; deriv: " + resultDyDt[i] + "; deriv_next: " + resultDyDt[i + 1]
									+ "; T: " + (results[counter][0]*constValue)
									+ "; Y: " + results[counter][1]);
						}
						
						
						counter++;
					}
				} else {
					// The last kept sample is added as is, without interpolation.
					results[counter][0] = resultT[i] / constValue;
					results[counter][1] = resultY[i];
					counter++;
				}
			}
			
			// Trims trailing rows where time or y is negative; counter becomes one past the last
			// row with both non-negative. If no row qualifies, counter is unchanged.
			for(i=counter; i>0; i--){
				if(results[i-1][0] >= 0 && results[i-1][1] >= 0){
					counter = i;
					break;
				}
			}

			counterStore[0] = counter;
			return results;
		} else {
			System.out.println("Unphysical values");

			return null;
		}
	}

	/**
	 * Calculates linearly interpolated value.
	 * 
	 * @param t
	 *            ratio in range [0, 1]
	 * @param curr
	 *            lower value
	 * @param next
	 *            higher value
	 * @return interpolated value
	 */
	private static double linearInterpolation(double t, double curr, double next) {
		// Example: t = 0.25, curr 2, next 6 gives 3.
		return curr + t * (next - curr);
	}

	/**
	 * Calculates cubic Hermite interpolation.
	 * 
	 * @param x
	 *            x value
	 * @param xCurr
	 *            current x value
	 * @param xNext
	 *            next x value
	 * @param yCurr
	 *            current y value
	 * @param yNext
	 *            next y value
	 * @param derivCurr
	 *            current value of derivative
	 * @param derivNext
	 *            next value of derivative
	 * @return cubic Hermite interpolation result
	 */
	private static double cubicHermiteInterpolation(double x, double xCurr, double xNext, double yCurr, 
			double yNext, double derivCurr, double derivNext) {
		
		double h = xNext - xCurr;
		// If xNext equals xCurr, this divides by zero and gives a NaN or infinite result.
		double t = (x - xCurr) / h;
		
		double t2 = t*t;
		double t3 = t2*t;
		
		double h00 = 2*t3 - 3*t2 + 1;
		double h10 = t3 - 2*t2 + t;
		double h01 = -2*t3 + 3*t2;
		double h11 = t3 - t2;

		// Derivatives are multiplied by h because t is normalised to [0, 1]. At t = 0 this gives
		// yCurr, and at t = 1 it gives yNext.
		return h00 * yCurr + h10 * h * derivCurr + h01 * yNext + h11 * h * derivNext;
	}

	/**
	 * Calculates universe age.
	 * 
	 * @param radiation
	 *            omega_r
	 * @param matter
	 *            omega_m
	 * @param constant
	 *            omega_c
	 * @param domainWall
	 *            omega_dw
	 * @param cosString
	 *            cosmic string energy density
	 * @param darkMatter
	 *            omega_dm
	 * @return universe age in billion years for the given values; NaN if universe
	 *         age is undefined for the given parameters
	 */
	public static double getUniverseAge(double radiation, double matter, double constant,
			double domainWall, double cosString, double darkMatter) {

		// based on the method of finding optimal domain to graph
		//making sure the value is physical
		
		double omega_sum = (radiation + matter + constant + domainWall + cosString + darkMatter);

		final double EPS = 1e-10;
		double tempDeriv = Double.NaN;
		double leftRoot = -10;
		double rightRoot = -10;
		double yInit = -10;
		double yMax = -10;
		double constValue;
		double disValue;
		boolean maxExists = false;

		FuncIntegrateTimeDistance func = new FuncIntegrateTimeDistance();
		func.setParameters(radiation, matter, darkMatter, cosString, domainWall, constant);

		int i;

		double[] coeff = new double[5];
		coeff[4] = constant;
		coeff[3] = domainWall;
		coeff[2] = 1 - omega_sum + cosString;
		coeff[1] = matter + darkMatter;
		coeff[0] = radiation;

		double temp = coeff[4] + coeff[3] + coeff[2] + coeff[1] + coeff[0];

		if (temp >= 0) {

			// finding roots
			double[][] res = EquationSolveJenkinTraub.polySolve(coeff);
			double[] zeror = res[0];
			double[] zeroi = res[1];
			for (i = 0; i < zeror.length; i++) {
				System.out.println("zero: " + zeror[i] + " + " + zeroi[i] + " i");
			}

			double rootCount = countRoot(1.0, 0.0, zeror, zeroi);

			if (Math.abs(temp) < EPS && (rootCount == 1 || rootCount == 3)) {
				if (rootCount == 1) {
					tempDeriv = 4 * coeff[4] + 3 * coeff[3] + 2 * coeff[2] + coeff[1];
				} else if (rootCount == 3) {
					tempDeriv = 24 * coeff[4] + 6 * coeff[3];
				}

				if (tempDeriv < 0) {
					leftRoot = findClosestSingleOrTripleRoot(1, 1, zeror, zeroi);
					rightRoot = 1;
				} else if (tempDeriv > 0) {
					leftRoot = 1;
					rightRoot = findClosestSingleOrTripleRoot(2, 1, zeror, zeroi);
				}
			} else {
				leftRoot = findClosestSingleOrTripleRoot(1, 1, zeror, zeroi);
				rightRoot = findClosestSingleOrTripleRoot(2, 1, zeror, zeroi);
			}

			if (Double.isNaN(leftRoot)) {
				yMax = Double.POSITIVE_INFINITY;
				maxExists = false;
			} else {
				// leftRoot could be zero
				yMax = (leftRoot == 0) ? Double.POSITIVE_INFINITY : 1.0 / leftRoot;
				maxExists = true;
			}

			if (Double.isNaN(rightRoot)) {
				yInit = 0;
			} else {
				yInit = 1.0 / rightRoot;
			}

			System.out.println("leftRoot: " + leftRoot + "; rightRoot: " + rightRoot);
			System.out.println("yInit: " + yInit + "; yMax: " + yMax + "; max: " + maxExists);

			constValue = func.integrate(yInit, 1, 5, 1);
			// convert to billion years, rounded to one decimal place
			disValue = 13.397260273972602 * constValue * 10;
			// Math.rint rounds halves to even; for example, 137.4 becomes 137 and the age 13.7.
			disValue = Math.rint(disValue);

			return disValue / 10.0;
		} else {
			System.out.println("Unphysical values");

			return Double.NaN;
		}
	}

	/**
	 * Determines universe type based the the given parameters.
	 * 
	 * @param radiation
	 *            omega_r
	 * @param matter
	 *            omega_m
	 * @param constant
	 *            omega_c
	 * @param domainWall
	 *            omega_dw
	 * @param cosString
	 *            omega_cs
	 * @param darkMatter
	 *            omega_dm
	 * @return universe type index as stored in Constants class
	 */
	public static int getUniverseType(double radiation, double matter, double constant,
			double domainWall, double cosString, double darkMatter) {

		final double EPS = 1e-10;
		double omegaSum = radiation + matter + constant + domainWall + cosString + darkMatter;

		// Sums within 1e-10 of 1 count as flat. A NaN sum falls through to OPEN_UNIVERSE, since
		// both comparisons are false.
		if (Math.abs(omegaSum - 1.0) < EPS) {
			return Constants.FLAT_UNIVERSE;
		} else if (omegaSum > 1.0) {
			return Constants.CLOSED_UNIVERSE;
		} else {
			return Constants.OPEN_UNIVERSE;
		}
	}
}
