package midas.visual.gis;

import static midas.visual.Java2DRig.count;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

import midas.visual.Java2DRig;
import midas.visual.decorators.FontType;
import midas.visual.java2d.Java2DRenderingContext;

class CoordGridLayerTest {

	@Test
	void drawsLinesAtNiceDegreesWithTheirValues() {
		CoordGridLayerConf conf = new CoordGridLayerConf("grid", 3f, new Color(0, 1, 0, 1), new Color(1, 0, 0, 1), true, false,
				FontType.axis, 150, 1f);

		Java2DRenderingContext ctx = Java2DRig.draw(512, 464, Java2DRig.data(2, 2, null), conf);

		// longitude 35.1 (a multiple of any nice step) lies at x = 169; 35.0875 (x = 147) is on no line
		java.awt.Color green = java.awt.Color.GREEN;
		assertTrue(count(ctx, green, 167, 0, 172, 464) > 400, "meridian 35.1");
		assertTrue(count(ctx, green, 145, 0, 150, 464) < 100, "no meridian at 35.0875");
		// latitude 31.1 lies at y = 345, north up
		assertTrue(count(ctx, green, 0, 343, 512, 348) > 400, "parallel 31.1");
		assertTrue(count(ctx, java.awt.Color.RED, 0, 0, 512, 464) > 20, "labels");
	}
}
