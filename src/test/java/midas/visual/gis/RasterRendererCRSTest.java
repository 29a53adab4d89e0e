/*
 * Checks that a RasterRendererCRS built on the equirectangular-to-equirectangular transform maps
 * (lat, lon) to image pixels linearly, and that imageToLatlon undoes it. The AOI spans lat
 * 31.05..31.25 and lon 35.0..35.3 over 300 by 200 pixels.
 */
package midas.visual.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.AOI;
import midas.core.spatial.projections.ProjectionType;

class RasterRendererCRSTest {

	@Test
	void equirectangularMapsLatLonLinearlyAndBack() {
		GISResources gis = new GISResources();
		gis.load();
		AOI aoi = new AOI("a", null, 31.15f, 35.15f, 0.1f, 0.15f);
		RasterRendererCRS crs = new RasterRendererCRS(gis.getTransform(ProjectionType.EQUIRECTANGULAR,
				ProjectionType.EQUIRECTANGULAR), aoi, 300, 200);

		// (lat, lon) in, (x east, y north) out: lon 35.2 is 2/3 across, lat 31.1 a quarter up
		Vector2 xy = crs.latlonToImage(new Vector2(31.1f, 35.2f), new Vector2());
		assertEquals(200, xy.x, 0.05);
		assertEquals(50, xy.y, 0.05);

		Vector2 latlon = new Vector2();
		// Feeding the forward result back means any drift in the round trip must stay within 1e-4
		// degrees.
		crs.imageToLatlon(xy, latlon);
		assertEquals(31.1, latlon.x, 1e-4);
		assertEquals(35.2, latlon.y, 1e-4);
	}
}
