package midas.visual.heatmap;

import static midas.visual.libgdx.GdxRig.assertColor;
import static midas.visual.libgdx.GdxRig.pixel;

import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.LayerConf;
import midas.visual.libgdx.GdxRig;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

class GdxHeatmapLayerRendererGdxTest {

	@Test
	void paintsEachPixelInTheScaleColourOfTheInterpolatedValue() {
		DataLayerID id = new DataLayerID("M", "S");
		DataContext data = GdxRig.data(GdxRig.CLEAR, 11, 11);
		// rises west to east, constant north to south
		data.putData(id, GdxRig.grid(11, 11, (i, j) -> (double) i));
		HeatmapLayerConf conf = new HeatmapLayerConf("default", "heat", InterpolationType.BICUBIC_HERMITE, LayerConf.Type.HEATMAP,
				new ScaleConf(0, 10, 1, 1), 1f, true, id);

		Pixmap out = GdxRig.output(GdxRig.draw(100, 100, data, conf));

		ColorScale scale = GdxRig.module().getColorscales().get(0, 10, "default");
		for (int x = 5; x < 100; x += 10) {
			System.out.println(x + " " + pixel(out, x, 50) + " " + scale.toGDXColor(x / 10f)+ " " + pixel(out, x, 5)+ " " + pixel(out, x, 95));
		}
		assertColor(scale.toGDXColor(0.5f), pixel(out, 5, 50), 0.05f);
		assertColor(scale.toGDXColor(5f), pixel(out, 50, 50), 0.05f);
		assertColor(scale.toGDXColor(9.5f), pixel(out, 95, 50), 0.05f);
	}
}
