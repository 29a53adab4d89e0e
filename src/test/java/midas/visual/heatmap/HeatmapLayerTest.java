/*
 * Checks that the Java2D heatmap colours each pixel of a 100 by 40 canvas with the scale colour of
 * the bicubic-interpolated value under it, with north at the top.
 */
package midas.visual.heatmap;

import static midas.visual.Java2DRig.assertColor;
import static midas.visual.Java2DRig.pixel;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.LayerConf;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

class HeatmapLayerTest {

	@Test
	void fillsTheCanvasWithTheScaleColourOfTheValueUnderEachPixel() {
		DataLayerID id = new DataLayerID("M", "S");
		DataContext data = Java2DRig.data(11, 5, null);
		// rises eastward by 1 a node and northward by 2.5
		data.putData(id, Java2DRig.grid(11, 5, (i, j) -> i + 2.5 * j));
		HeatmapLayerConf conf = new HeatmapLayerConf("default", "heat", InterpolationType.BICUBIC_HERMITE, LayerConf.Type.HEATMAP,
				new ScaleConf(0, 20, 1, 1), 1f, true, id);

		Java2DRenderingContext ctx = Java2DRig.draw(100, 40, data, conf);

		ColorScale scale = ctx.getColorscales().get(0, 20, "default");
		// pixel (c, r) samples the grid at i = c * 10 / 100, j = (39 - r) * 4 / 40: north is up
		assertColor(scale.toAWTColor(0), pixel(ctx, 0, 39));
		// Pixel (50, 39) samples i = 5 and j = 0, so the value is 5.
		assertColor(scale.toAWTColor(5), pixel(ctx, 50, 39));
		// Pixel (0, 0) samples i = 0 and j = 3.9, so the value is 2.5 * 3.9 = 9.75.
		assertColor(scale.toAWTColor(9.75f), pixel(ctx, 0, 0));
		// Pixel (99, 0) samples i = 9.9 and j = 3.9, so the value is 9.9 + 9.75 = 19.65.
		assertColor(scale.toAWTColor(19.65f), pixel(ctx, 99, 0));
	}
}
