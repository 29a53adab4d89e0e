/*
 * Checks the Java2D coordinate grid layer on a 512 x 464 canvas, over Java2DRig.AOI and over its
 * mirror at negative latitude and longitude. Green lines must appear at round degree values in the
 * expected pixel columns and rows, with north up, and red labels must be drawn. Over the negative
 * area, lines must also run out toward the west and south edges.
 */
package midas.visual.gis;

import static midas.visual.Java2DRig.count;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.decorators.FontType;
import midas.visual.java2d.Java2DRenderingContext;

class CoordGridLayerTest {

	@Test
	void drawsLinesAtNiceDegreesWithTheirValues() {
		// Green is the line colour and red the label colour; the count assertions rely on these
		// two.
		CoordGridLayerConf conf = new CoordGridLayerConf("grid", 3f, new Color(0, 1, 0, 1), new Color(1, 0, 0, 1), true, false,
				FontType.axis, 150, 1f);

		Java2DRenderingContext ctx = Java2DRig.draw(512, 464, Java2DRig.data(2, 2, null), conf);

		// longitude 35.1 (a multiple of any nice step) lies at x = 169; 35.0875 (x = 147) is on no line
		java.awt.Color green = java.awt.Color.GREEN;
		// Worked position: the longitudes span 35.15 ± 0.147 = 35.003..35.297 over 512 px, so 35.1
		// falls at (35.1 - 35.003) / 0.294 * 512 = 169 and 35.0875 at 147.
		assertTrue(count(ctx, green, 167, 0, 172, 464) > 400, "meridian 35.1");
		// In the same way the latitudes span 31.165 ± 0.1333, so 31.1 falls (31.298 - 31.1) /
		// 0.2666 * 464 = 345 px down from the north edge.
		assertTrue(count(ctx, green, 145, 0, 150, 464) < 100, "no meridian at 35.0875");
		// latitude 31.1 lies at y = 345, north up
		assertTrue(count(ctx, green, 0, 343, 512, 348) > 400, "parallel 31.1");
		assertTrue(count(ctx, java.awt.Color.RED, 0, 0, 512, 464) > 20, "labels");
	}

	@Test
	void linesReachTheWestAndSouthEdgesOfANegativeArea() {
		CoordGridLayerConf conf = new CoordGridLayerConf("grid", 3f, new Color(0, 1, 0, 1), new Color(1, 0, 0, 1), true, false,
				FontType.axis, 150, 1f);
		// The mirror spans lat -31.298..-31.032 and lon -35.297..-35.003.
		AOI aoi = new AOI("mirror", null, -31.165f, -35.15f, 0.1333f, 0.147f);

		Java2DRenderingContext ctx = Java2DRig.draw(512, 464, new DataContext(aoi, new GenericProjector(aoi, 2, 2), null), conf);

		// the first meridian, -35.25, lies at x = 82 and the last parallel, -31.25, at y = 380
		java.awt.Color green = java.awt.Color.GREEN;
		// -31.1 lies about (-31.032 + 31.1) / 0.2666 * 464 = 119 px down, and the line must reach
		// west of the first meridian at x = 82.
		assertTrue(count(ctx, green, 0, 116, 75, 122) > 100, "parallel -31.1 west of -35.25");
		// -35.1 lies at x = (35.297 - 35.1) / 0.294 * 512 = 343, and the line must reach south of
		// the last parallel at y = 380.
		assertTrue(count(ctx, green, 340, 390, 347, 464) > 100, "meridian -35.1 south of -31.25");
	}
}
