/*
 * Checks VisualModule.reprojectShapes on the bundled borders with the equirectangular CRS as both
 * source and target. Every output feature must get a different ID and a new geometry object that
 * is exactly equal to the input's, in the same order, and both sides must hold two features. A
 * null target CRS must surface as an IllegalArgumentException caused by a FactoryException.
 */
package midas.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.junit.jupiter.api.Test;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import com.vividsolutions.jts.geom.Geometry;

import midas.core.spatial.projections.ProjectionType;
import midas.visual.gis.GISResources;

class ReprojectShapesTest {

	@Test
	void copiesEveryFeatureWithItsGeometryTransformed() throws Exception {
		VisualModule module = Java2DRig.module();
		// Wrapping the loaded collection in a CollectionFeatureSource gives the
		// SimpleFeatureSource that reprojectShapes takes.
		SimpleFeatureSource borders = new CollectionFeatureSource(module.getGISResources().loadSource(GISResources.BORDERS));
		CoordinateReferenceSystem wgs84 = module.getGISResources().getCoordinateSystem(ProjectionType.EQUIRECTANGULAR);

		SimpleFeatureIterator in = borders.getFeatures().features();
		// An identity transform keeps coordinates unchanged, so equalsExact can compare each copy
		// with its source directly.
		SimpleFeatureIterator out = module.reprojectShapes(borders, wgs84, wgs84).getFeatures().features();
		int n = 0;
		// Walks both iterators in step. out.next() relies on the output holding at least as many
		// features as the input, and the check after the loop rules out extra ones.
		for (; in.hasNext(); n++) {
			SimpleFeature a = in.next(), b = out.next();
			assertNotEquals(a.getID(), b.getID());
			assertNotSame(a.getDefaultGeometry(), b.getDefaultGeometry());
			assertTrue(((Geometry) a.getDefaultGeometry()).equalsExact((Geometry) b.getDefaultGeometry()));
		}
		assertTrue(!out.hasNext());
		assertEquals(2, n);

		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> module.reprojectShapes(borders, wgs84, null));
		assertInstanceOf(FactoryException.class, e.getCause());
	}
}
