/*
 * Runs both libgdx vector-grid renderers on one uniform wind field and checks the pixmap each
 * returns. The shared assertion builds the wind components and configuration, renders on the GL
 * thread, then counts pixels. A test passes when enough pixels have the scale colour of speed 10,
 * over half stay clear, and every quadrant holds some glyph pixels.
 */
package midas.visual.vector;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.visual.DataContext;
import midas.visual.Layer;
import midas.visual.Java2DRig;
import midas.visual.libgdx.GdxRig;
import midas.visual.util.ScaleConf;

/** Both libgdx renderers of VectorGridLayerConf, each called on a prepared context. */
class GdxVectorGridLayerRendererGdxTest {

	@Test
	void firstRendererDrawsBarbsInTheScaleColourOfTheSpeed() throws Exception {
		assertBarbs(new GdxVectorGridLayerRenderer());
	}

	@Test
	void secondRendererDrawsBarbsInTheScaleColourOfTheSpeed() throws Exception {
		assertBarbs(new GdxVectorGridLayerRenderer2());
	}

	private static void assertBarbs(Layer<VectorGridLayerConf> layer) throws Exception {
		DataLayerID u = new DataLayerID("U", "S");
		DataLayerID v = new DataLayerID("V", "S");
		DataContext data = GdxRig.data(GdxRig.CLEAR, 20, 20);
		// a uniform westerly of 10
		data.putData(u, Java2DRig.grid(20, 20, (i, j) -> 10.0));
		data.putData(v, Java2DRig.grid(20, 20, (i, j) -> 0.0));
		VectorGridLayerConf conf = new VectorGridLayerConf("barbs", "default", false, new ScaleConf(0, 20, 2, 1), 10f, 2f, 1f, u, v);

		// The layer renders inside GdxRig.onGL, and its result is cast to a Pixmap for counting.
		Pixmap out = GdxRig.onGL(() -> (Pixmap) layer.render(conf, GdxRig.context(200, 200, data), data));

		// Speed is the length of (10, 0), that is 10, so barbs should take the default scale's
		// colour at 10 on 0..20; pixels match within a tolerance of 0.02.
		Color ten = GdxRig.module().getColorscales().get(0, 20, "default").toGDXColor(10);
		int drawn = GdxRig.count(out, ten, 0.02f, 0, 0, 200, 200);
		int clear = GdxRig.count(out, Color.CLEAR, 0, 0, 0, 200, 200);
		assertTrue(drawn > 200, drawn + " barb pixels");
		// More than half of the 40 000 pixels must stay clear, so glyphs cannot simply flood the
		// image.
		assertTrue(clear > 200 * 200 / 2, clear + " clear pixels");
		// a glyph every two glyph lengths, so each quarter of the image has some
		for (int x = 0; x < 200; x += 100)
			for (int y = 0; y < 200; y += 100)
				assertTrue(GdxRig.count(out, ten, 0.02f, x, y, x + 100, y + 100) > 20);
	}
}
