/*
 * Builds twelve simulated supernovae from two text streams: a galaxy catalogue that readUDF turns
 * into image positions, and six-value parameter rows read by readOmega. getSupernovas sorts the
 * galaxies with UDFComparator. generate then picks one parameter row by level, samples magnitudes
 * from the table that RedShiftMagnitude.calculateSupernovaData fills, and places each supernova
 * near a galaxy whose compare value lies in a window around a radius derived from its magnitude.
 * The chosen parameters and the array are kept in static fields, as are the level cursors, so they
 * persist between calls.
 */
package edu.obsafen.scivi.model.helper;

import edu.obsafen.scivi.model.CustomMath;
import edu.obsafen.scivi.model.OmegaValues;
import edu.obsafen.scivi.model.RedShiftMagnitude;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SupernovaGeneration {
	private SupernovaGeneration() {

	}

	private static OmegaValues omegaValues;

	/**
	 * Levels 1 and 3 step through the parameter rows in order across calls, wrapping to 0 at the
	 * end of the list.
	 */
	private static int level1 = 0;
	private static int level2 = 0;
	private static int level3 = 0;
	private static int level4 = 0;

	private static SupernovaData[] lastValues;

	/**
	 * Everything from the first '#' is dropped, e.g. "1 2 # note" becomes "1 2 ", and a line
	 * starting with '#' becomes empty.
	 */
	public static String removeComment(String line) {
		int index = line.indexOf("#");
		if (index < 0) {
			return line;
		}
		return line.substring(0, index);
	}

	/**
	 * Expects at least five whitespace-separated numbers: x, y, radius, a width value and
	 * magnitude; fewer fields throw. x and y go through a fixed affine map, and points outside
	 * 0..3100 by 0..1301 give null, e.g. (0, 0) maps to y near 4571 and is rejected.
	 */
	public static UDFInfo readUDFInfo(String line) {
		UDFInfo udfinfo = new UDFInfo();
		String[] values = line.trim().split("\\s+");
		double x = Double.parseDouble(values[0]);
		double y = Double.parseDouble(values[1]);
		double xjpeg = 0.344816553391 * x + (-0.363246191939) * y
				+ 1632.79982889;
		double yjpeg = -0.361575914478 * x + (-0.345053879636) * y
				+ 4571.62595015;
		double radius = Double.parseDouble(values[2]);
		if (xjpeg > 3100 || xjpeg < 0 || yjpeg < 0 || yjpeg > 1301) {
			return null;
		}
		udfinfo.setX(xjpeg);
		udfinfo.setY(yjpeg);
		udfinfo.setMag(Double.parseDouble(values[4]));
		udfinfo.setFWHM(Double.parseDouble(values[3]) * 0.5);
		udfinfo.setRadius(radius);
		return udfinfo;

	}

	public static ArrayList<UDFInfo> readUDF(InputStream input)
			throws IOException {
		BufferedReader bin = new BufferedReader(
				new InputStreamReader(input), 1024 * 512);
		ArrayList<UDFInfo> result = new ArrayList<UDFInfo>(3000);
		String line;
		try {
			do {
				line = bin.readLine();
				if (line == null) {
					break;
				}
				// Unlike readOmega, the line is not trimmed before the length check, so a
				// whitespace-only line reaches readUDFInfo.
				line = removeComment(line);
				if (line.length() > 0) {
					UDFInfo udfinfo = readUDFInfo(line);
					if (udfinfo != null) {
						result.add(udfinfo);
					}
				}
			} while (line != null);
		} finally {
			bin.close();
		}
		System.out.println("udfinfo size: " + result.size());
		return result;
	}

	/**
	 * Returns the first and last indices in low..high whose compare value lies in [lowValue,
	 * highValue], assuming the list is ascending by compare value, or null. Example: values
	 * [1,3,5,7] with window [2,6] give [1,2], while window [5.5,6] gives crossed indices 3 and 2
	 * and so null. On an exact hit, any one of several equal values may be returned. With an empty
	 * list, get(0) throws.
	 */
	public static int[] udfBinaryRangeSearch(ArrayList<UDFInfo> udfinfo,
			double lowValue, double highValue, int low, int high) {
		int tempLow = low;
		int tempHigh = high;
		double compareValue;
		int med = tempLow + (tempHigh - tempLow) / 2;
		int[] returnIndex = new int[2];
		boolean[] flags = new boolean[]{false, false};
		while (tempLow <= tempHigh) {
			compareValue = udfinfo.get(med).getCompareValue();
			if (compareValue < lowValue) {
				tempLow = med + 1;
			} else if (compareValue > lowValue) {
				tempHigh = med - 1;
			} else {
				returnIndex[0] = med;
				flags[0] = true;
				break;
			}
			med = tempLow + (tempHigh - tempLow) / 2;
		}
		// No exact match for lowValue: the search stops near the insertion point, so the scan
		// starts one before med and moves up at most three places to the first value not below
		// lowValue.
		if (!flags[0]) {
			int index = med - 1;
			if(index < low){
				index = low;
			} else if(index > high){
				index = high;
			}
			for(int i = 0; i < 3; i++){
				if(udfinfo.get(index).getCompareValue() < lowValue){
					index++;
					if(index > high) {
						break;
					}
				} else {
					flags[0] = true;
					returnIndex[0] = index;
					break;
				}
			}	
		}
		tempLow = low;
		tempHigh = high;
		med = tempLow + (tempHigh - tempLow) / 2;
		while (tempLow <= tempHigh) {
			compareValue = udfinfo.get(med).getCompareValue();
			if (compareValue < highValue) {
				tempLow = med + 1;
			} else if (compareValue > highValue) {
				tempHigh = med - 1;
			} else {
				returnIndex[1] = med;
				flags[1] = true;
				break;
			}
			med = tempLow + (tempHigh - tempLow) / 2;
		}
		// Mirror case: start one after med and move down at most three places to a value not above
		// highValue.
		if (!flags[1]) {
			int index = med + 1;
			if(index > high){
				index = high;
			} else if(index < low){
				index = low;
			}
			for(int i = 0; i < 3; i++){
				if(udfinfo.get(index).getCompareValue() > highValue){
					index--;
					if(index < low) {
						break;
					}
				} else {
					flags[1] = true;
					returnIndex[1] = index;
					break;
				}
			}	
		}
		if(flags[0] && flags[1]) {
			if (returnIndex[0] <= returnIndex[1])
				return returnIndex;
		}
		return null;
	}

	/**
	 * Counts bits up to the highest set bit, e.g. 5 (binary 101) gives 3; zero or negative input
	 * gives 0.
	 */
	static int getHighestBitPosition(int num) {
		int count = 0;
		while (num > 0) {
			num = num >>> 1;
			count++;
		}
		return count;
	}

	/**
	 * Returns 2^x for 0 < x < 31 and 1 for x <= 0; for x >= 31 it returns Integer.MAX_VALUE, which
	 * is 2^31 - 1.
	 */
	static int powerOfTwo(int x) {
		int num = 1;
		int count = x;
		if (count >= 31) {
			return Integer.MAX_VALUE;
		}
		if (count > 0) {
			num = num << x;
		}
		return num;
	}

	/**
	 * Fills supernovas[0..11], so the array needs at least twelve non-null elements, and udfInfo
	 * must already be sorted. An empty omegaInfo makes every level throw.
	 */
	public static OmegaValues generate(SupernovaData[] supernovas, int level,
			ArrayList<Double[]> omegaInfo, ArrayList<UDFInfo> udfInfo) {
		int universe_select;
		Random rand = new Random();
		// Column 0 of each row is later stored as the redshift and column 1 as the base magnitude.
		double[][] results = new double[1005][2];
		int counter = 0;
		// Marks galaxies used in this call so the twelve supernovae tend to land on different
		// galaxies.
		boolean[] galaxyOccupied = new boolean[udfInfo.size()];
		switch (level) {
		case 1:
			universe_select = level1;
			level1++;
			if (level1 >= omegaInfo.size()) {
				level1 = 0;
			}
			break;
		case 2:
			universe_select = rand.nextInt(omegaInfo.size());
			break;
		case 3:
			universe_select = level3;
			level3++;
			if (level3 >= omegaInfo.size()) {
				level3 = 0;
			}
			break;
		case 4:
			universe_select = rand.nextInt(omegaInfo.size());
			break;
		case 5:
			universe_select = rand.nextInt(omegaInfo.size());
			break;
		default:
			throw new IllegalArgumentException("Wrong level");
		}
		Double[] selection = omegaInfo.get(universe_select);
		double omega_r = selection[0];
		double omega_m = selection[1];
		double omega_dm = selection[2];
		double omega_cs = selection[3];
		double omega_dw = selection[4];
		double omega_cc = selection[5];
		double total_omega = omega_r + omega_m + omega_dm + omega_cs + omega_dw
				+ omega_cc;
		System.out.println("omega_r: " + omega_r + "; omega_m: " + omega_m
				+ "; omega_dm: " + omega_dm + "; omega_cs: " + omega_cs
				+ "; omega_dw: " + omega_dw + "; omega_cc: " + omega_cc);
		// The returned range scales the magnitude noise: its standard deviation is 5% of range.
		double range = RedShiftMagnitude.calculateSupernovaData(2.0, omega_r,
				omega_m, omega_dm, omega_cs, omega_dw, omega_cc, results);
		System.out.println("range: " + range);
		for (int i = 0; i < 12; i++) {
			// Uniform in 200..999, so only that part of the results table is sampled.
			int index = rand.nextInt(800) + 200;
			double delta_m = rand.nextGaussian() * 0.05 * range;
			System.out.println("delta_m: "+delta_m);
			double m_obs = results[index][1] + delta_m;
			double m_galaxy = 0.8931 * m_obs + 3.5967;
			// At m_obs = 24.42 the radius is 12.67, and each 5 magnitudes brighter multiplies it
			// by 10.
			double radius = 12.67 * Math.pow(10, 0.2 * (24.42 - m_obs));
			// Subtracts 24.167 + 5·log10(((1+z)^2 - 1)/2); e.g. z = 1 gives log10(1.5) ≈ 0.176, so
			// about 25.05 is subtracted.
			double graphYAxis = m_obs
					- (24.167 + 5.0 * CustomMath
							.log10(0.5 * ((1.0 + results[index][0])
									* (1.0 + results[index][0]) - 1.0)));
			double radius_galaxy = 1.0 * radius;
			int[] resultIndex;
			// The window is ±3 below radius 30 and ±4 from there up. An empty window raises a
			// RuntimeException carrying every input value.
			if (radius_galaxy < 30.0) {
				resultIndex = udfBinaryRangeSearch(udfInfo,
						radius_galaxy - 3.0, radius_galaxy + 3.0, 0, udfInfo.size()-1);
			} else {
				resultIndex = udfBinaryRangeSearch(udfInfo,
						radius_galaxy - 4.0, radius_galaxy + 4.0, 0, udfInfo.size()-1);
			}
			if (resultIndex == null) {
				throw new RuntimeException(
						"No galaxy found for this supernova; omega_r: "
								+ omega_r + "; omega_m: " + omega_m
								+ "; omega_dm: " + omega_dm + "; omega_cs: "
								+ omega_cs + "; omega_dw: " + omega_dw
								+ "; omega_cc: " + omega_cc + "; lum: "
								+ results[index][1] + "; z: "
								+ results[index][0] + "; m_obs: " + m_obs
								+ "; m_galaxy: " + m_galaxy + "; radius: "
								+ radius + "; graphYAxis: " + graphYAxis);
			} else {
				int udf_choices = resultIndex[1] - resultIndex[0] + 1;
				System.out.println("udf_choices: "+udf_choices);
				// choice_range is uniform in 1..2^n-1 with n = udf_choices, capped by powerOfTwo.
				// Its bit length k weights galaxyIndex = last - n + k toward the last index. For n
				// = 3, offsets -2, -1 and 0 have chances 1/7, 2/7 and 4/7. With 31 or more
				// choices, only the top 31 entries can be picked.
				int choice_range = rand.nextInt(powerOfTwo(udf_choices) - 1) + 1;
				int galaxyIndex = resultIndex[1]
						- (udf_choices >= 31 ? 31 : udf_choices)
						+ getHighestBitPosition(choice_range);
				int k = 0;
				// Probes downward, wrapping to the last index, for at most 31 steps. If every
				// probed galaxy is occupied, the final one is reused.
				while (k < 31 && galaxyOccupied[galaxyIndex]) {
					galaxyIndex--;
					if (galaxyIndex < resultIndex[0]) {
						// stay within the radius range
						galaxyIndex = resultIndex[1];
					}
					k++;
				}
				galaxyOccupied[galaxyIndex] = true;
				System.out.println("resultIndex[0]: "+resultIndex[0]+"; radius: "+udfInfo.get(resultIndex[0]).getRadius());
				System.out.println("resultIndex[1]: "+resultIndex[1]+"; radius: "+udfInfo.get(resultIndex[1]).getRadius());
				System.out.println("galaxyIndex: "+galaxyIndex+"; radius: "+udfInfo.get(galaxyIndex).getRadius());
				UDFInfo curUDFInfo = udfInfo.get(galaxyIndex);
				// The position offset is Gaussian, with standard deviation 5% of the galaxy's
				// radius.
				double temp = curUDFInfo.getRadius() * 0.05;
				double dx = rand.nextGaussian() * temp;
				double dy = rand.nextGaussian() * temp;
				// counter always equals the loop index, since the other branch throws.
				SupernovaData curSupernovaData = supernovas[counter];
				curSupernovaData.setX(curUDFInfo.getX() + dx);
				curSupernovaData.setY(curUDFInfo.getY() + dy);
				curSupernovaData.setMagnitude(m_obs);
				curSupernovaData.setRadius(radius);
				curSupernovaData.setGraphYAxis(graphYAxis);
				curSupernovaData.setRedshift(results[index][0]);
				counter++;
			}
		}
		return new OmegaValues(omega_r, omega_m, omega_dm, omega_cs, omega_dw,
				omega_cc);
	}

	/**
	 * Reads the first six whitespace-separated numbers and ignores extra fields; fewer fields
	 * throw, and the result is never null.
	 */
	private static Double[] readOmegaInfo(String line) {
		Double[] result = new Double[6];
		String[] values = line.trim().split("\\s+");
		for (int i = 0; i < 6; i++) {
			result[i] = Double.parseDouble(values[i]);
		}
		return result;
	}

	private static ArrayList<Double[]> readOmega(InputStream input_omega)
			throws IOException {
		BufferedReader bin = new BufferedReader(
				new InputStreamReader(input_omega), 1024 * 512);
		ArrayList<Double[]> result = new ArrayList<Double[]>(40);
		String line;
		try {
			do {
				line = bin.readLine();
				if (line == null) {
					break;
				}
				line = removeComment(line).trim();
				if (line.length() > 0) {
					Double[] omegaInfo = readOmegaInfo(line);
					if (omegaInfo != null) {
						result.add(omegaInfo);
					}
				}
			} while (line != null);
		} finally {
			bin.close();
		}
		System.out.println("omegaInfo size: " + result.size());
		return result;
	}

	/**
	 * Both streams are closed by their readers. The returned array is the same object stored in
	 * lastValues, so later changes to it show through getLastValues.
	 */
	public static SupernovaData[] getSupernovas(InputStream input_omega,
			InputStream input, int level) throws IOException {
		ArrayList<UDFInfo> udfinfo = SupernovaGeneration.readUDF(input);
		ArrayList<Double[]> omegaInfo = SupernovaGeneration
				.readOmega(input_omega);
		SupernovaData[] supernovas = new SupernovaData[12];
		for (int i = 0; i < 12; i++)
			supernovas[i] = new SupernovaData();
		Collections.sort(udfinfo, new UDFComparator());
		omegaValues = SupernovaGeneration.generate(supernovas, level,
				omegaInfo, udfinfo);
		lastValues = supernovas;
		for(int i = 0; i < 12; i++){
			System.out.println("x: "+supernovas[i].getX()+
					" y: " + supernovas[i].getY() +
					" Mag: " + supernovas[i].getMagnitude() +
					" R: " + supernovas[i].getRadius() +
					" GraphYAxis: " + supernovas[i].getGraphYAxis() +
					" redshift: " + supernovas[i].getRedshift());
		}
		return supernovas;
	}

	/**
	 * Null until the first getSupernovas call completes.
	 */
	public static OmegaValues getOmegaValues() {
		return omegaValues;
	}

	public static SupernovaData[] getLastValues() {
		return lastValues;
	}
}
