/*
 * Tests supernova generation from the resource catalogs. Every universe listed for levels 1 to 5
 * must appear over repeated runs, each with twelve supernovae inside the image. Each generated
 * supernova must sit in a galaxy of nearly its own radius, and level 6 must be refused with the
 * resource error message.
 */
package edu.obsafen.scivi.model.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.obsafen.scivi.model.OmegaValues;
import edu.obsafen.scivi.model.Supernova;
import edu.obsafen.scivi.util.ResourceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SupernovaReaderTest {

	private static final String CATALOG = ResourceManager.getString("global.path.data.supernovae");

	/**
	 * Counts the lines of a level's parameter file that keep text after removeComment, taking each
	 * as one universe.
	 */
	private static int universeCount(int level) throws Exception {
		InputStream in = SupernovaReaderTest.class.getClassLoader().getResourceAsStream(
				ResourceManager.getString("global.path.data.omega.parameters.level" + level));
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		int count = 0;
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			if (SupernovaGeneration.removeComment(line).trim().length() > 0) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void everyUniverseOfEveryLevelPlacesTwelveSupernovaeInTheImage() throws Exception {
		for (int level = 1; level <= 5; level++) {
			Set<String> seen = new HashSet<String>();
			int universes = universeCount(level);
			// Runs repeat until as many distinct parameter sets have been seen as lines were
			// counted, with 500 runs as the limit.
			for (int run = 0; seen.size() < universes; run++) {
				assertTrue("level " + level + " misses a universe", run < 500);
				List<Supernova> novae = new SupernovaReader().convertSupernovaData(level, CATALOG);
				assertEquals(12, novae.size());
				for (Supernova nova : novae) {
					// The image bounds are 0 to 3099 across and 0 to 1300 down.
					assertTrue(nova.getX() >= 0 && nova.getX() < 3100);
					assertTrue(nova.getY() >= 0 && nova.getY() < 1301);
					assertTrue(!Double.isNaN(nova.getMagnitude()) && nova.getRadius() > 0);
				}
				OmegaValues o = SupernovaGeneration.getOmegaValues();
				// The key joins the six omega values. Two listed lines with equal values count
				// once, so the loop would reach the 500 limit.
				seen.add(o.omega_r + " " + o.omega_m + " " + o.omega_dm + " " + o.omega_cs
						+ " " + o.omega_dw + " " + o.omega_cc);
			}
		}
	}

	@Test
	public void everySupernovaLiesInAGalaxyOfItsRadiusRange() {
		// one galaxy every 5 pixels of radius, so most ranges hold one or two
		ArrayList<UDFInfo> galaxies = new ArrayList<UDFInfo>();
		for (int i = 0; i < 30; i++) {
			UDFInfo galaxy = new UDFInfo();
			// Placing galaxy i at x = 1000 i lets round(x / 1000) recover the host's index.
			galaxy.setX(1000 * i);
			// Radii run 1, 6, 11 up to 146.
			galaxy.setRadius(1 + 5 * i);
			galaxies.add(galaxy);
		}
		ArrayList<Double[]> universes = new ArrayList<Double[]>();
		// One universe with matter 0.3 and cosmological constant 0.7, in the key's order.
		universes.add(new Double[] { 0.0, 0.3, 0.0, 0.0, 0.0, 0.7 });
		for (int run = 0; run < 20; run++) {
			SupernovaData[] novae = new SupernovaData[12];
			for (int i = 0; i < 12; i++) {
				novae[i] = new SupernovaData();
			}
			SupernovaGeneration.generate(novae, 2, universes, galaxies);
			for (SupernovaData nova : novae) {
				double host = galaxies.get((int) Math.round(nova.getX() / 1000)).getRadius();
				// Radii 5 apart and a tolerance of 4 mean the host must be the galaxy nearest in
				// radius to the supernova.
				assertTrue(Math.abs(host - nova.getRadius()) <= 4);
			}
		}
	}

	@Test
	public void unknownLevelIsRefused() {
		try {
			new SupernovaReader().convertSupernovaData(6, CATALOG);
			fail();
		} catch (SupernovaReaderException ex) {
			// The refusal is identified by its message, which must equal the resource string.
			assertEquals(ResourceManager.getString("error.omega.levels"), ex.getMessage());
		}
	}
}
