package midas.visual.libgdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import org.junit.jupiter.api.Test;

import midas.visual.DataContext;
import midas.visual.util.Bracket;

class GdxInformationLayerGdxTest {

	@Test
	void drawsItsLabelOnAShadedBoxCentredInItsBracket() throws Exception {
		DataContext data = GdxRig.data(GdxRig.CLEAR, 2, 2);
		InformationLayerConf conf = new InformationLayerConf("info", InformationLayerConf.Type.ERROR, 0, "Working",
				new Bracket(0, 0, 300, 100));

		Pixmap out = GdxRig.onGL(() -> {
			GdxRenderingContext ctx = GdxRig.context(300, 100, data);
			GdxInformationLayer layer = new GdxInformationLayer();
			layer.init(ctx.getRenderer());
			Pixmap pixmap = ctx.allocatePixmap();
			FrameBuffer fbo = ctx.startFrameBuffer();
			layer.render(conf, ctx.getRenderer());
			ctx.endFrameBuffer(fbo, pixmap);
			return pixmap;
		});

		int shade = GdxRig.count(out, new Color(0, 0, 0, 0.2f), 0.01f, 0, 0, 300, 100);
		int text = GdxRig.count(out, Color.WHITE, 0.02f, 0, 0, 300, 100);
		assertTrue(shade > 1000 && text > 300, shade + " shaded and " + text + " text pixels");
		// centred: the left and right sixths and the top and bottom rows stay clear
		assertEquals(50 * 100 * 2, GdxRig.count(out, Color.CLEAR, 0, 0, 0, 50, 100) + GdxRig.count(out, Color.CLEAR, 0, 250, 0, 300, 100));
		assertEquals(300 * 20, GdxRig.count(out, Color.CLEAR, 0, 0, 0, 300, 10) + GdxRig.count(out, Color.CLEAR, 0, 0, 90, 300, 100));
		assertEquals(1, conf.lifetime);
	}
}
