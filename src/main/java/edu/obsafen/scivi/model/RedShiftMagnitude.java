package edu.obsafen.scivi.model;

import edu.obsafen.scivi.model.helper.FuncIntegrate;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Class that provides methods to generate redshift magnitude chart.
 * 
 */
public class RedShiftMagnitude {

	protected RedShiftMagnitude() {
		// empty
	}

	/**
	 * Magnitude and redshift calculations and generates the chart with the data.
	 * 
	 * 
	 * @param redshift
	 *            z value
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
	 * @return Magnitude and redshift chart to display
	 */
	public static JFreeChart generateChart(double redshift, double radiation, double matter,
			double constant, double domainWall, double cosString, double darkMatter) {

		XYSeries series = generateDataSeries(redshift, radiation, matter, constant, domainWall, cosString,
				darkMatter);

		XYDataset xyDataset = new XYSeriesCollection(series);

		// The chart gets no title, axis labels, legend, tooltips or URLs.
		JFreeChart chart = ChartFactory.createXYLineChart("", "", "", xyDataset,
				PlotOrientation.VERTICAL, false, false, false);

		return chart;
	}

	/**
	 * Generates data series used to plot magnitude and redshift data.
	 * 
	 * @param redshift
	 *            z values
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
	 * @return magnitude and redshift data series
	 */
	public static XYSeries generateDataSeries(double redshift, double radiation, double matter,
			double constant, double domainWall, double cosString, double darkMatter) {

		// The branches below compare this sum to 1.0 exactly, so a sum that is off only by
		// rounding takes a curved branch.
		double omega_sum = (radiation + matter + constant + domainWall + cosString + darkMatter);
		double lum_dh = 0;
		double dm, c_radius, temp, temp2, z, pre_chi, chi;

		// z runs from 0.001 in steps of redshift/1000, giving at most about 1001 points; the extra
		// rows absorb rounding in the step sum. A redshift below 0.001 gives no points and an
		// empty series.
		double[][] results = new double[1005][2];
		// approximate size of 1000
		double z_increment = redshift / 1000;
		int counter = 0;

		FuncIntegrate func = new FuncIntegrate();
		func.setParameters(radiation, matter, darkMatter, cosString, omega_sum, domainWall, constant);

		// The integral is built up piecewise: each step adds only [prev_z, z] to the running
		// total, and the first step covers [0, 0.001].
		double prev_pre_chi = 0;
		double prev_z = 0;

		if (omega_sum == 1.0) {
			for (z = 0.001; z <= redshift; z += z_increment) {
				pre_chi = prev_pre_chi + func.integrate(prev_z, z, 2, 2);
				prev_z = z;
				prev_pre_chi = pre_chi;
				chi = pre_chi;

				temp = 1 + z;

				lum_dh = temp * chi;
				// Example: at z = 1, temp = 2 and the divisor is 0.5 * (4 - 1) = 1.5.
				dm = 5 * CustomMath.log10(lum_dh / (0.5 * (temp * temp - 1)));
				results[counter][0] = z;
				results[counter][1] = dm;
				counter++;
			}

		} else if (omega_sum > 1.0) {
			// Closed case: chi is scaled by sqrt(omega_sum - 1) before sin, and the distance is
			// divided by it again.
			temp2 = Math.sqrt(omega_sum - 1.0);
			for (z = 0.001; z <= redshift; z += z_increment) {
				pre_chi = prev_pre_chi + func.integrate(prev_z, z, 2, 2);
				prev_z = z;
				prev_pre_chi = pre_chi;
				chi = pre_chi * temp2;

				c_radius = Math.sin(chi);

				temp = 1 + z;

				lum_dh = temp * c_radius / temp2;
				dm = 5 * CustomMath.log10(lum_dh / (0.5 * (temp * temp - 1)));
				results[counter][0] = z;
				results[counter][1] = dm;
				counter++;
			}

		} else if (omega_sum < 1.0) {
			// The open case mirrors the closed one, using sqrt(1 - omega_sum) and sinh.
			temp2 = Math.sqrt(1 - omega_sum);
			for (z = 0.001; z <= redshift; z += z_increment) {
				pre_chi = prev_pre_chi + func.integrate(prev_z, z, 2, 2);
				prev_z = z;
				prev_pre_chi = pre_chi;
				chi = pre_chi * temp2;

				c_radius = CustomMath.sinh(chi);

				temp = 1 + z;

				lum_dh = temp * c_radius / temp2;
				dm = 5 * CustomMath.log10(lum_dh / (0.5 * (temp * temp - 1)));
				results[counter][0] = z;
				results[counter][1] = dm;
				counter++;
			}
		}

		XYSeries series = new XYSeries("Magnitude and Redshift");

		// Only the first counter rows were filled.
		for (int i = 0; i < counter; i++) {
			series.add(results[i][0], results[i][1]);
		}

		return series;
	}

	/**
	 * Calculates reference distance modulus data for the given universe type.
	 * 
	 * @param z_upper_bound
	 *            upper bound of the redshift
	 * @param omega_r
	 *            omega_r value
	 * @param omega_m
	 *            omega_m value
	 * @param omega_dm
	 *            omega_dm value
	 * @param omega_cs
	 *            omega_cs value
	 * @param omega_dw
	 *            omega_dw value
	 * @param omega_cc
	 *            omega_cc value
	 * @param results
	 *            array reference to store results; first element is z and second
	 *            element is the reference distance modulus
	 * @return difference between the largest and smallest magnitude value
	 */
	public static double calculateSupernovaData(double z_upper_bound, double omega_r, double omega_m,
			double omega_dm, double omega_cs, double omega_dw, double omega_cc, double[][] results) {

		// results must have room for about 1001 rows, or the loop throws
		// ArrayIndexOutOfBoundsException.
		double omega_sum = (omega_r + omega_m + omega_dm + omega_cs + omega_dw + omega_cc);
		double lum_dh = 0;
		double dm, c_radius, temp, temp2, z, pre_chi, chi;
		// max and min track dm, not the stored dm_ref; with no points both stay 0 and the method
		// returns 0.
		double max = 0;
		double min = 0;
		double dm_ref;
		boolean first = true;

		// approximation approach
		double z_increment = z_upper_bound / 1000;
		int counter = 0;

		FuncIntegrate func = new FuncIntegrate();
		func.setParameters(omega_r, omega_m, omega_dm, omega_cs, omega_sum, omega_dw, omega_cc);

		double prev_pre_chi = 0;
		double prev_z = 0;

		if (omega_sum == 1.0) {
			for (z = 0.001; z <= z_upper_bound; z += z_increment) {
				pre_chi = prev_pre_chi + func.integrate(prev_z, z, 2, 2);
				prev_z = z;
				prev_pre_chi = pre_chi;
				chi = pre_chi;

				temp = 1 + z;

				lum_dh = temp * chi;
				dm = 5 * CustomMath.log10(lum_dh / (0.5 * (temp * temp - 1)));
				dm_ref = 24.167 + 5 * CustomMath.log10(lum_dh);
				
				if (first) {
					min = dm;
					max = dm;
					first = false;
				} else {
					// After the first point min <= max, so a value cannot be both above max and
					// below min.
					if (dm > max) {
						max = dm;
					} else if (dm < min) {
						min = dm;
					}
				}
				
				results[counter][0] = z;
				results[counter][1] = dm_ref;
				counter++;
			}

		} else if (omega_sum > 1.0) {
			temp2 = Math.sqrt(omega_sum - 1.0);
			for (z = 0.001; z <= z_upper_bound; z += z_increment) {
				pre_chi = prev_pre_chi + func.integrate(prev_z, z, 2, 2);
				prev_z = z;
				prev_pre_chi = pre_chi;
				chi = pre_chi * temp2;

				c_radius = Math.sin(chi);

				temp = 1 + z;

				lum_dh = temp * c_radius / temp2;
				dm = 5 * CustomMath.log10(lum_dh / (0.5 * (temp * temp - 1)));
				dm_ref = 24.167 + 5 * CustomMath.log10(lum_dh);

				if (first) {
					min = dm;
					max = dm;
					first = false;
				} else {
					if (dm > max) {
						max = dm;
					} else if (dm < min) {
						min = dm;
					}
				}
				
				results[counter][0] = z;
				results[counter][1] = dm_ref;
				counter++;
			}

		} else if (omega_sum < 1.0) {
			temp2 = Math.sqrt(1 - omega_sum);
			for (z = 0.001; z <= z_upper_bound; z += z_increment) {
				pre_chi = prev_pre_chi + func.integrate(prev_z, z, 2, 2);
				prev_z = z;
				prev_pre_chi = pre_chi;
				chi = pre_chi * temp2;

				c_radius = CustomMath.sinh(chi);

				temp = 1 + z;

				lum_dh = temp * c_radius / temp2;
				dm = 5 * CustomMath.log10(lum_dh / (0.5 * (temp * temp - 1)));
				dm_ref = 24.167 + 5 * CustomMath.log10(lum_dh);

				if (first) {
					min = dm;
					max = dm;
					first = false;
				} else {
					if (dm > max) {
						max = dm;
					} else if (dm < min) {
						min = dm;
					}
				}
				
				results[counter][0] = z;
				results[counter][1] = dm_ref;
				counter++;
			}
		}

		return max - min;
	}
}
