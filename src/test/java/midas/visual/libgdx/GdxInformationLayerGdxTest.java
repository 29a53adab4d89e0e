/*
 * Checks GdxInformationLayer two ways. First it renders the layer by hand into a frame buffer and
 * inspects the shaded box and white label. Then it runs it in a full task, where it must not
 * replace the image the other layers produce.
 */
package midas.visual.libgdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.LayerConf;
import midas.visual.heatmap.HeatmapLayerConf;
import midas.visual.util.Bracket;
import midas.visual.util.ScaleConf;

class GdxInformationLayerGdxTest {

	@Test
	void drawsItsLabelOnAShadedBoxCentredInItsBracket() throws Exception {
		DataContext data = GdxRig.data(GdxRig.CLEAR, 2, 2);
		InformationLayerConf conf = new InformationLayerConf("info", InformationLayerConf.Type.ERROR, 0, "Working",
				new Bracket(0, 0, 300, 100));

		Pixmap out = GdxRig.onGL(() -> {
			GdxRenderingContext ctx = GdxRig.context(300, 100, data);
			GdxInformationLayer layer = new GdxInformationLayer();
			// The layer is set up with the renderer before render is called. Its output is
			// captured between startFrameBuffer and endFrameBuffer, which copies the frame into
			// the pixmap.
			layer.init(ctx.getRenderer());
			Pixmap pixmap = ctx.allocatePixmap();
			FrameBuffer fbo = ctx.startFrameBuffer();
			layer.render(conf, ctx.getRenderer());
			ctx.endFrameBuffer(fbo, pixmap);
			return pixmap;
		});

		// Counts pixels in the box's translucent black shade and in the white text. Both must pass
		// rough minimums, so an empty or unlabelled box fails.
		int shade = GdxRig.count(out, new Color(0, 0, 0, 0.2f), 0.01f, 0, 0, 300, 100);
		int text = GdxRig.count(out, Color.WHITE, 0.02f, 0, 0, 300, 100);
		assertTrue(shade > 1000 && text > 300, shade + " shaded and " + text + " text pixels");
		// centred: the left and right sixths and the top and bottom rows stay clear
		assertEquals(50 * 100 * 2, GdxRig.count(out, Color.CLEAR, 0, 0, 0, 50, 100) + GdxRig.count(out, Color.CLEAR, 0, 250, 0, 300, 100));
		// The top and bottom 10 rows must be fully clear, which is 300 * 10 * 2 = 6000 pixels.
		assertEquals(300 * 20, GdxRig.count(out, Color.CLEAR, 0, 0, 0, 300, 10) + GdxRig.count(out, Color.CLEAR, 0, 0, 90, 300, 100));
		// After one render, the conf's lifetime field holds 1.
		assertEquals(1, conf.lifetime);
	}

	@Test
	void aTaskWithAnInformationLayerGivesTheImageOfItsOtherLayers() {
		DataLayerID id = new DataLayerID("M", "S");
		DataContext data = GdxRig.data(GdxRig.CLEAR, 11, 11);
		data.putData(id, Java2DRig.grid(11, 11, (i, j) -> 5.0));
		// the information layer draws nothing into the image and returns no pixmap
		InformationLayerConf info = new InformationLayerConf("info", InformationLayerConf.Type.HIDDEN, 0, "Working",
				new Bracket(0, 0, 100, 100));
		HeatmapLayerConf heat = new HeatmapLayerConf("default", "heat", InterpolationType.BICUBIC_HERMITE, LayerConf.Type.HEATMAP,
				new ScaleConf(0, 10, 1, 1), 1f, true, id);

		Pixmap out = GdxRig.output(GdxRig.draw(100, 100, data, info, heat));

		assertNotNull(out, "no image");
		// The heatmap's constant 5 must show at the centre in the scale colour of 5, so the
		// information layer left the image to the heatmap.
		GdxRig.assertColor(GdxRig.module().getColorscales().get(0, 10, "default").toGDXColor(5), GdxRig.pixel(out, 50, 50), 0.02f);
	}
}
