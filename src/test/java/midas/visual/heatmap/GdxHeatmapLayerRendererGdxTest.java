/*
 * Checks the libgdx heatmap in two ways: a full task draw, and a direct call of
 * renderSoftwareHeatmap on the render thread. Each pixel's colour is read back as a value through
 * valueOf, which finds the nearest colour on the same 0..10 "default" scale. In both cases the
 * grid's value equals its i index, so the value read at a column shows where the renderer sampled
 * the grid.
 */
package midas.visual.heatmap;

import static midas.visual.libgdx.GdxRig.near;
import static midas.visual.libgdx.GdxRig.pixel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.LayerConf;
import midas.visual.Java2DRig;
import midas.visual.libgdx.GdxRig;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

class GdxHeatmapLayerRendererGdxTest {

	@Test
	void paintsTheScaleColoursOfTheValuesSmoothlyAcrossTheGrid() {
		DataLayerID id = new DataLayerID("M", "S");
		// Using the CLEAR area keeps the GIS overlay from drawing over the heat colours being
		// measured.
		DataContext data = GdxRig.data(GdxRig.CLEAR, 11, 11);
		// rises west to east, constant south to north
		data.putData(id, Java2DRig.grid(11, 11, (i, j) -> (double) i));
		HeatmapLayerConf conf = new HeatmapLayerConf("default", "heat", InterpolationType.BICUBIC_HERMITE, LayerConf.Type.HEATMAP,
				new ScaleConf(0, 10, 1, 1), 1f, true, id);

		Pixmap out = GdxRig.output(GdxRig.draw(100, 100, data, conf));

		// This scale must match the layer's ScaleConf range and name, or valueOf would compare
		// against other colours.
		ColorScale scale = GdxRig.module().getColorscales().get(0, 10, "default");
		float previous = -1;
		// Pixel x samples the grid at i = x / 10, so x = 45 should read about 4.5. The 0.6
		// tolerance allows for interpolation and for the 0.05 steps of valueOf.
		for (int x = 5; x < 100; x += 10) {
			float value = valueOf(pixel(out, x, 50), scale);
			assertEquals(x / 10f, value, 0.6f, "at x = " + x);
			assertTrue(value >= previous);
			previous = value;
			// The data is constant along j, so the top, middle and bottom rows of one column must
			// match to within 0.02.
			assertTrue(near(pixel(out, x, 50), pixel(out, x, 5), 0.02f) && near(pixel(out, x, 50), pixel(out, x, 95), 0.02f));
		}
	}

	@Test
	void softwareHeatmapSamplesTheDataRangeFromItsOrigin() throws Exception {
		// a grid over lon -5..5 and lat -5..5, one node per degree, of which lon 0..4 (i 5..9) is shown
		DataContext data = new DataContext(new AOI("east", null, 0, 2, 5, 2.5f),
				new GenericProjector(new AOI("grid", null, 0, 0, 5, 5), 11, 11), null);
		ColorScale scale = GdxRig.module().getColorscales().get(0, 10, "default");

		Pixmap out = GdxRig.onGL(() -> {
			Pixmap pixmap = new Pixmap(40, 10, Pixmap.Format.RGBA8888);
			GdxHeatmapLayerRenderer.renderSoftwareHeatmap(GdxRig.context(40, 10, data), data,
					Java2DRig.grid(11, 11, (i, j) -> (double) i), pixmap, true, scale, new ScaleConf(0, 10, 1, 1));
			return pixmap;
		});

		// Each of the 40 pixels steps 0.1 grid nodes from i = 5, so pixel 0 reads 5 and pixel 39
		// reads 5 + 3.9 = 8.9.
		assertEquals(5f, valueOf(pixel(out, 0, 5), scale), 0.1f);
		assertEquals(8.9f, valueOf(pixel(out, 39, 5), scale), 0.1f);
	}

	/** The value whose scale colour is nearest to the pixel, in steps of 0.05. */
	private static float valueOf(Color c, ColorScale scale) {
		// Candidates run from 0 to 10 in 0.05 steps, and the one at the smallest summed RGB
		// distance wins. Alpha is ignored, and on a tie the lower value is kept because only a
		// strictly smaller distance replaces the best.
		float best = Float.NaN;
		float bestDistance = Float.MAX_VALUE;
		for (float v = 0; v <= 10; v += 0.05f) {
			Color s = scale.toGDXColor(v);
			float d = Math.abs(s.r - c.r) + Math.abs(s.g - c.g) + Math.abs(s.b - c.b);
			if (d < bestDistance) {
				bestDistance = d;
				best = v;
			}
		}
		// A pixel that is not close to any scale colour, such as a blend or a background colour,
		// fails here instead of snapping to the nearest value.
		assertTrue(bestDistance < 0.05f, c + " is no scale colour");
		return best;
	}
}
