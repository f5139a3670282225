/*
 * Checks polySolve on a quartic with two real and two complex roots, on a polynomial with zero top
 * coefficients, and on one with a double root at zero. Roots are put in a fixed order before
 * comparing, since the solver returns them in the order it finds them.
 */
package edu.obsafen.scivi.model.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class EquationSolveJenkinTraubTest {

	// roots sorted by real, then imaginary part
	private static double[][] sorted(double[][] roots) {
		Integer[] order = new Integer[roots[0].length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		// Real parts within 1e-6 count as equal, so a conjugate pair is ordered by imaginary part,
		// -2 before 2.
		Arrays.sort(order, (a, b) -> Math.abs(roots[0][a] - roots[0][b]) > 1e-6
				? Double.compare(roots[0][a], roots[0][b])
				: Double.compare(roots[1][a], roots[1][b]));
		double[][] result = new double[2][order.length];
		for (int i = 0; i < order.length; i++) {
			result[0][i] = roots[0][order[i]];
			result[1][i] = roots[1][order[i]];
		}
		return result;
	}

	@Test
	public void quarticWithRealAndComplexRoots() {
		// (x - 1)(x - 2)(x^2 + 2x + 5): roots 1, 2, -1 - 2i, -1 + 2i
		double[][] roots = sorted(EquationSolveJenkinTraub.polySolve(
				new double[] { 10, -11, 1, -1, 1 }));
		assertArrayEquals(new double[] { -1, -1, 1, 2 }, roots[0], 1e-9);
		assertArrayEquals(new double[] { -2, 2, 0, 0 }, roots[1], 1e-9);
	}

	@Test
	public void zeroLeadingCoefficientsLowerTheDegree() {
		// 0 x^4 + 0 x^3 + x^2 - 5x + 6
		double[][] roots = sorted(EquationSolveJenkinTraub.polySolve(
				new double[] { 6, -5, 1, 0, 0 }));
		assertArrayEquals(new double[] { 2, 3 }, roots[0], 1e-9);
		assertArrayEquals(new double[] { 0, 0 }, roots[1], 1e-9);
	}

	@Test
	public void zeroRootsKeepTheirMultiplicity() {
		// x^4 - x^2 = x^2 (x - 1)(x + 1)
		double[][] roots = sorted(EquationSolveJenkinTraub.polySolve(
				new double[] { 0, 0, -1, 0, 1 }));
		// The two zero low coefficients are counted as roots before any iteration, so four roots
		// come back.
		assertEquals(4, roots[0].length);
		assertArrayEquals(new double[] { -1, 0, 0, 1 }, roots[0], 1e-9);
		// Delta 0 holds because the zero roots are never iterated; their entries stay at the
		// array's initial 0.0.
		assertEquals(0.0, roots[0][1], 0);
		assertEquals(0.0, roots[0][2], 0);
	}
}
