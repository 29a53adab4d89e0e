package midas.visual.vector;

import static midas.visual.Java2DRig.assertColor;
import static midas.visual.Java2DRig.pixel;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

class VectorGridLayerTest {

	@Test
	void drawsArrowsWhoseColourAndLengthFollowTheSpeed() {
		DataLayerID u = new DataLayerID("U", "S");
		DataLayerID v = new DataLayerID("V", "S");
		DataContext data = Java2DRig.data(4, 4, null);
		// eastward wind of speed 1 to 4 from west to east
		data.putData(u, Java2DRig.grid(4, 4, (i, j) -> i + 1.0));
		data.putData(v, Java2DRig.grid(4, 4, (i, j) -> 0.0));
		// With the default ScaleConf the expected colours take the scale over the data's own
		// range, speeds 1 to 4.
		VectorGridLayerConf conf = new VectorGridLayerConf("arrows", "default", false, new ScaleConf(), 4f, 3f, 1f, u, v);

		Java2DRenderingContext ctx = Java2DRig.draw(160, 160, data, conf);

		ColorScale scale = ctx.getColorscales().get(1, 4, "default");
		// cells are 40 px; the bottom row's arrows start at y = 140, x = 20 + 40 i, length 4 * speed
		assertColor(scale.toAWTColor(1), pixel(ctx, 22, 140));
		// The first arrow runs from x = 20 to 24, so x = 30 is background.
		assertColor(Color.BLACK, pixel(ctx, 30, 140));
		// The last arrow runs from x = 140 to 156, length 4 times speed 4.
		assertColor(scale.toAWTColor(4), pixel(ctx, 150, 140));
		// Ten pixels above the row is off the arrow.
		assertColor(Color.BLACK, pixel(ctx, 150, 130));
	}

	@Test
	void windSymbolDrawsItsDotAtTheFootOfItsShaft() {
		Java2DRenderingContext ctx = new Java2DRenderingContext(Java2DRig.module().getJava2DResources(), 100, 100);
		ColorScale scale = ctx.getColorscales().get(0, 2, "default");

		// an eastward vector at (30, 20) from the bottom: shaft from (30, 80) on the canvas, dot of 5 px
		new WindSymbol(50, 3, 0.5f).draw(ctx, scale, 30, 20, 1, 0);

		// y = 78 is 2 px above the foot, inside the 5 px dot.
		assertNotEquals(Color.BLACK, pixel(ctx, 30, 78));
		assertColor(Color.BLACK, pixel(ctx, 30, 18));
	}
}
