/*
 * Checks GISResources. The sample land shapefile loads as one feature whose MultiPolygon holds a
 * single polygon with two holes at known coordinates. The borders collection yields two
 * single-polygon features and can be iterated twice. A missing shapefile throws with its absolute
 * .shp path in the message, and a projected .prj for the borders makes load() throw a
 * RuntimeException caused by a FactoryException.
 */
package midas.visual.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.referencing.FactoryException;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import midas.core.Environment;

class GISResourcesTest {

	@Test
	void readsPolygonShapefilesAsMultiPolygonsWithTheirHoles() {
		GISResources gis = new GISResources();

		SimpleFeatureIterator land = gis.loadSource(GISResources.LAND).features();
		// assertInstanceOf returns the value already cast, so no cast is needed here.
		MultiPolygon multi = assertInstanceOf(MultiPolygon.class, land.next().getDefaultGeometry());
		assertTrue(!land.hasNext());
		assertEquals(1, multi.getNumGeometries());
		Polygon polygon = (Polygon) multi.getGeometryN(0);
		// the sample land has the two sample lakes as holes
		assertEquals(2, polygon.getNumInteriorRing());
		assertEquals(new Coordinate(35.02, 30.0), polygon.getExteriorRing().getCoordinateN(0));
		// The first coordinate of the first hole.
		assertEquals(new Coordinate(35.22, 31.06), polygon.getInteriorRingN(0).getCoordinateN(0));

		SimpleFeatureCollection borders = gis.getBordersFeatures();
		// The second pass checks that a new features() call yields all the features again.
		for (int pass = 0; pass < 2; pass++) {
			SimpleFeatureIterator it = borders.features();
			int n = 0;
			for (; it.hasNext(); n++)
				assertEquals(1, ((MultiPolygon) it.next().getDefaultGeometry()).getNumGeometries());
			assertEquals(2, n, "two countries, readable again");
		}
	}

	@Test
	void missingShapefileNamesItsPath() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new GISResources().loadSource("data/static/map/nowhere"));
		// The expected path is MiDAS_HOME with the given base and ".shp" appended, made absolute.
		assertTrue(e.getMessage().contains(new File(Environment.MiDAS_HOME + "data/static/map/nowhere.shp").getAbsolutePath()));
	}

	@Test
	void projectedBordersPrjFailsTheLoad(@TempDir Path home) throws Exception {
		// Only the borders .prj exists under the temporary home, and it holds a projected (UTM)
		// definition.
		Path prj = home.resolve(GISResources.BORDERS + ".prj");
		Files.createDirectories(prj.getParent());
		Files.writeString(prj, "PROJCS[\"WGS_1984_UTM_Zone_36N\",GEOGCS[\"GCS_WGS_1984\"],PROJECTION[\"Transverse_Mercator\"]]");
		String saved = Environment.MiDAS_HOME;
		// MiDAS_HOME is a shared static that paths are built on by plain concatenation, hence the
		// trailing separator. The finally block restores it so that later tests see the original
		// home.
		Environment.MiDAS_HOME = home + File.separator;
		try {
			RuntimeException e = assertThrows(RuntimeException.class, () -> new GISResources().load());
			assertInstanceOf(FactoryException.class, e.getCause());
		} finally {
			Environment.MiDAS_HOME = saved;
		}
	}
}
