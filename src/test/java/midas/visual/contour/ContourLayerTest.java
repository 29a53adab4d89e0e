package midas.visual.contour;

import static midas.visual.Java2DRig.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.ScaleConf;

class ContourLayerTest {

	@Test
	void drawsOneRingAtEachStepAroundAPeakInTheStepColour() {
		DataLayerID id = new DataLayerID("U", "S");
		DataContext data = Java2DRig.data(21, 21, null);
		// a cone of height 10 at the centre, 0 beyond a radius of 10 nodes
		data.putData(id, Java2DRig.grid(21, 21, (i, j) -> Math.max(0, 10 - Math.hypot(i - 10, j - 10))));
		ContourLayerConf conf = new ContourLayerConf("c", InterpolationType.BICUBIC_HERMITE, 3f, "default",
				new ScaleConf(Float.NaN, Float.NaN, 5, 1), false, 1f, id);

		Java2DRenderingContext ctx = Java2DRig.draw(200, 200, data, conf);

		// the 5 ring has a radius of 5 nodes = 50 px around the centre (100, 100)
		Color five = ctx.getColorscales().get(0, 10, "default").toAWTColor(5);
		assertTrue(count(ctx, five, 145, 95, 155, 105) > 0, "east");
		assertTrue(count(ctx, five, 45, 95, 55, 105) > 0, "west");
		assertTrue(count(ctx, five, 95, 45, 105, 55) > 0, "north");
		assertTrue(count(ctx, five, 95, 145, 105, 155) > 0, "south");
		// nothing inside the ring, nothing along the canvas border where the data is 0
		assertEquals(30 * 30, count(ctx, Color.BLACK, 85, 85, 115, 115));
		assertEquals(200 * 10, count(ctx, Color.BLACK, 0, 0, 200, 10));
	}
}
