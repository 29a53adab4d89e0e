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

	private static Java2DRenderingContext drawCone(boolean showLabels) {
		DataLayerID id = new DataLayerID("U", "S");
		// 21 nodes over 200 px puts them 10 px apart, with the centre node 10 at pixel 100.
		DataContext data = Java2DRig.data(21, 21, null);
		// a cone of height 9 at the centre, 0 beyond a radius of 9 nodes; the scale becomes 0 .. 10
		data.putData(id, Java2DRig.grid(21, 21, (i, j) -> Math.max(0, 9 - Math.hypot(i - 10, j - 10))));
		ContourLayerConf conf = new ContourLayerConf("c", InterpolationType.BICUBIC_HERMITE, 3f, "default",
				new ScaleConf(Float.NaN, Float.NaN, 5, 1), showLabels, 1f, id);
		return Java2DRig.draw(200, 200, data, conf);
	}

	@Test
	void drawsOneRingAtEachStepAroundAPeakInTheStepColour() {
		Java2DRenderingContext ctx = drawCone(false);

		// the 5 ring has a radius of 4 nodes = 40 px around the centre (100, 100)
		Color five = ctx.getColorscales().get(0, 10, "default").toAWTColor(5);
		assertTrue(count(ctx, five, 135, 95, 145, 105) > 0, "east");
		assertTrue(count(ctx, five, 55, 95, 65, 105) > 0, "west");
		assertTrue(count(ctx, five, 95, 55, 105, 65) > 0, "north");
		assertTrue(count(ctx, five, 95, 135, 105, 145) > 0, "south");
		// nothing inside the ring, nothing along the canvas border where the data is 0
		assertEquals(30 * 30, count(ctx, Color.BLACK, 85, 85, 115, 115));
		assertEquals(200 * 10, count(ctx, Color.BLACK, 0, 0, 200, 10));
	}

	@Test
	void labelsTheLinesWithTheirValueWhenAsked() {
		Java2DRenderingContext plain = drawCone(false);
		Java2DRenderingContext labelled = drawCone(true);

		// the label replaces a piece of the ring, so the images differ only near the ring
		int changed = 0;
		// Every pixel that differs must lie in the band 25..55 px from the centre, around the 40
		// px ring.
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				if (plain.getCanvas().image.getRGB(x, y) != labelled.getCanvas().image.getRGB(x, y)) {
					changed++;
					double r = Math.hypot(x - 100, y - 100);
					assertTrue(r > 25 && r < 55, x + "," + y);
				}
		// More than 20 changed pixels shows that a label was actually drawn.
		assertTrue(changed > 20, changed + " pixels changed");
	}
}
