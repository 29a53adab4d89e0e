/*
 * Tests GenericProjector built from an AOI with grid sizes and from a corner conf; at(i, j)
 * returns latitude in x and longitude in y, with i running west to east and j running south to
 * north.
 */
package midas.core.spatial.projections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.AOI;

class GenericProjectorTest
{
	@Test
	void regularGridRunsWestEastInIAndSouthNorthInJ()
	{
		// Main's area
		AOI aoi = new AOI("aoi1", null, 31.1649685f, 35.1499785f, 0.1333025f, 0.1469885f);
		GenericProjector p = new GenericProjector(aoi, 60, 55);
		assertEquals(new Vector2(aoi.getMinLat(), aoi.getMinLon()), p.at(0, 0));
		// Index 59 is the last of 60 columns, so it reaches the east edge; 54 is the last of 55
		// rows and reaches the north edge.
		assertEquals(aoi.getMaxLon(), p.at(59, 0).y, 1e-5);
		assertEquals(aoi.getMinLat(), p.at(59, 0).x, 1e-5);
		assertEquals(aoi.getMaxLat(), p.at(0, 54).x, 1e-5);
		assertEquals(aoi.getMinLon(), p.at(0, 54).y, 1e-5);
	}

	/** The corner array VisualizationProcess.createProjecter builds. */
	private static GenericProjectorConf corners(String id)
	{
		// Indexed [i][j]: the first index moves longitude from 34 to 36 and the second moves
		// latitude from 30 to 32, so at(1, 0) is (30, 36).
		Vector2[][] latlons = { { new Vector2(30, 34), new Vector2(32, 34) }, { new Vector2(30, 36), new Vector2(32, 36) } };
		return new GenericProjectorConf(id, latlons, Set.of("RASTER"));
	}

	@Test
	void cornerConfIsAKeyAndItsProjecterSpansTheCorners()
	{
		// Equal content gives equal confs with equal hashes, so a conf can serve as a map key; the
		// id takes part in equality.
		assertEquals(corners("a"), corners("a"));
		assertEquals(corners("a").hashCode(), corners("a").hashCode());
		assertNotEquals(corners("a"), corners("b"));

		GenericProjector p = new GenericProjector(corners("a"));
		assertEquals(2, p.nx());
		assertEquals(2, p.ny());
		assertEquals(new Vector2(30, 36), p.at(1, 0));
		AOI box = p.getAoi();
		assertEquals(30, box.getMinLat(), 1e-5);
		assertEquals(32, box.getMaxLat(), 1e-5);
		assertEquals(34, box.getMinLon(), 1e-5);
		assertEquals(36, box.getMaxLon(), 1e-5);
	}
}
