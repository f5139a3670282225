/*
 * Tests TimeDistance's universe age, its open, flat or closed classification and its scale-factor
 * data. It also checks that a DiffEquationTimeDistance solver gives the same curve when it is
 * reused.
 */
package edu.obsafen.scivi.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.obsafen.scivi.model.helper.DiffEquationTimeDistance;

import org.junit.Test;

public class TimeDistanceTest {

	@Test
	public void flatMatterUniverseIsTwoThirdsOfTheHubbleTime() {
		// 8.9 as two thirds of a Hubble time means a Hubble time of 13.35.
		assertEquals(8.9, TimeDistance.getUniverseAge(0, 1, 0, 0, 0, 0), 1e-9);
	}

	@Test
	public void universeTypeFollowsTheDensitySum() {
		assertEquals(Constants.OPEN_UNIVERSE, TimeDistance.getUniverseType(0, 0.3, 0, 0, 0, 0.2));
		assertEquals(Constants.FLAT_UNIVERSE, TimeDistance.getUniverseType(0, 0.5, 0, 0, 0, 0.5));
		assertEquals(Constants.CLOSED_UNIVERSE, TimeDistance.getUniverseType(0, 1.5, 0, 0, 0, 0.5));
		// 0.3 + 0.6 + 0.1 adds up to 0.9999999999999999
		assertEquals(Constants.FLAT_UNIVERSE, TimeDistance.getUniverseType(0, 0.3, 0.6, 0, 0, 0.1));
	}

	@Test
	public void matterAndConstantUniverseGrowsFromTheBigBang() {
		int[] counter = new int[1];
		// counter receives the number of rows filled in data.
		double[][] data = TimeDistance.generateData(0, 0.3, 0.7, 0, 0, 0, counter);
		assertNotNull(data);
		assertTrue(counter[0] > 100);
		// starts at the big bang, passes today's size 1 at time 1, and keeps growing
		assertEquals(0, data[0][1], 0.02);
		for (int i = 1; i < counter[0]; i++) {
			// Time must rise strictly and size must never fall.
			assertTrue(data[i][0] > data[i - 1][0] && data[i][1] >= data[i - 1][1]);
		}
		assertTrue(data[counter[0] - 1][1] > 1);
	}

	@Test
	public void aSolverUsedAgainRisesAsAtItsFirstRun() {
		// closed matter universe: grows to its maximum size 2, then falls back
		DiffEquationTimeDistance diff = new DiffEquationTimeDistance();
		diff.setParameters(0, 2, 0, 0, 0, 0, 2);
		diff.setMaxExists(true);
		double[][] runs = new double[2][2001];
		for (double[] y : runs) {
			// The start is reset and fresh output arrays are passed on each run.
			diff.setInitial(0, 0.01);
			diff.solve(0, 4, 2000, new double[2001], y, new double[2001]);
		}
		// The end lying below step 1600 shows the size has turned down.
		assertTrue(runs[0][2000] < runs[0][1600]);
		// Exact equality, so nothing left by the first run may change the second.
		assertArrayEquals(runs[0], runs[1], 0);
	}
}
