/*
 * Checks the Java2D colour legend. With a NaN scale range, data from 3.7 to 12.1 and a step of 5
 * give bins for 0, 5, 10 and 15 across 400 px, each filled with the scale colour at its value and
 * holding light text, with black above the strip. A step of 0.01 over 0..15 must finish drawing
 * within 10 seconds and still start with the colour for 0.
 */
package midas.visual.decorators;

import static midas.visual.Java2DRig.assertColor;
import static midas.visual.Java2DRig.pixel;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

class ColorLegendLayerTest {

	@Test
	void drawsOneBinPerStepOverTheDataRangeRoundedOutToSteps() {
		DataLayerID id = new DataLayerID("M", "S");
		DataContext data = Java2DRig.data(2, 2, null);
		// Column i = 0 holds 3.7 and i = 1 holds 12.1, the minimum and maximum of the data.
		data.putData(id, Java2DRig.grid(2, 2, (i, j) -> i == 0 ? 3.7 : 12.1));
		// NaN min and max make the legend take its range from the data, rounded out to multiples
		// of the step 5.
		ColorLegendConf conf = new ColorLegendConf("legend", "default", 0f, 1f, new ScaleConf(Float.NaN, Float.NaN, 5, 1), 1f, id);

		Java2DRenderingContext ctx = Java2DRig.draw(400, 100, data, conf);

		// 3.7 .. 12.1 becomes 0 .. 15: four bins of 100 px for 0, 5, 10 and 15 in a 15 px strip
		ColorScale scale = ctx.getColorscales().get(0, 15, "default");
		for (int bin = 0; bin < 4; bin++) {
			// Samples the bottom row (y = 99) near the right end of each bin (x = bin * 100 + 95)
			// against the colour for bin * 5.
			assertColor(scale.toAWTColor(bin * 5), pixel(ctx, bin * 100 + 95, 99));
			int light = 0;
			for (int x = bin * 100; x < bin * 100 + 100; x++)
				for (int y = 85; y < 100; y++)
					light += Math.min(pixel(ctx, x, y).getBlue(), pixel(ctx, x, y).getRed()) > 200 ? 1 : 0;
			assertTrue(light > 5, "value text in bin " + bin);
		}
		// (200, 80) lies above the 15 px strip, which spans y 85..99, so it must be the black
		// background.
		assertColor(Color.BLACK, pixel(ctx, 200, 80));

		// more steps than pixels: one-pixel bins
		ColorLegendConf fine = new ColorLegendConf("legend", "default", 0f, 1f, new ScaleConf(0, 15, 0.01f, 2), 1f, id);
		// 1500 steps on 400 px; the preemptive timeout stops the test if drawing runs past 10
		// seconds.
		Java2DRenderingContext fineCtx = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Java2DRig.draw(400, 100, data, fine));
		assertColor(scale.toAWTColor(0), pixel(fineCtx, 0, 99));
	}
}
