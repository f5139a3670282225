/*
 * Checks RedShiftMagnitude.generateDataSeries against closed-form luminosity distances for three
 * universes. Each sampled point must equal 5 log10 of the distance over the reference 0.5((1+z)^2
 * - 1), within 1e-6.
 */
package edu.obsafen.scivi.model;

import static org.junit.Assert.assertEquals;

import org.jfree.data.xy.XYSeries;
import org.junit.Test;

public class RedShiftMagnitudeTest {

	// the series holds 5 log10(luminosity distance / (0.5((1+z)^2 - 1)))
	private static void assertSeries(XYSeries series, ComovingToLuminosity expected) {
		assertEquals(1000, series.getItemCount());
		// A step of 37 samples 28 of the 1000 points, i = 0 to 999.
		for (int i = 0; i < series.getItemCount(); i += 37) {
			double z = series.getX(i).doubleValue();
			double lum = expected.luminosity(z);
			// The reference equals z(1 + z/2), 1.5 at z = 1, which is the empty universe's
			// luminosity distance, so that universe plots as zero.
			double dm = 5 * Math.log10(lum / (0.5 * ((1 + z) * (1 + z) - 1)));
			assertEquals("z = " + z, dm, series.getY(i).doubleValue(), 1e-6);
		}
	}

	private interface ComovingToLuminosity {
		double luminosity(double z);
	}

	@Test
	public void flatMatterUniverseFollowsTheClosedForm() {
		// With matter density 1, E(z) = (1+z)^1.5 and the comoving distance is 2(1 - 1/sqrt(1+z)).
		// At z = 1, this gives a luminosity distance of about 1.17.
		XYSeries series = RedShiftMagnitude.generateDataSeries(2.0, 0, 1, 0, 0, 0, 0);
		assertSeries(series, z -> (1 + z) * 2 * (1 - 1 / Math.sqrt(1 + z)));
	}

	@Test
	public void emptyOpenUniverseIsTheReferenceLine() {
		XYSeries series = RedShiftMagnitude.generateDataSeries(2.0, 0, 0, 0, 0, 0, 0);
		for (int i = 0; i < series.getItemCount(); i++) {
			assertEquals(0, series.getY(i).doubleValue(), 1e-6);
		}
	}

	@Test
	public void closedStringUniverseBendsWithTheSine() {
		// cosmic strings of density 2: E(z) = 1 + z and curvature 1
		XYSeries series = RedShiftMagnitude.generateDataSeries(2.0, 0, 0, 0, 0, 2, 0);
		// With curvature 1, the comoving distance ln(1+z) passes through the sine.
		assertSeries(series, z -> (1 + z) * Math.sin(Math.log(1 + z)));
	}
}
