/*
 * Checks the Java2D label layer. The template, filled from a labeller for product U, is drawn in
 * yellow on a blue box from x = 20 with its baseline at y = 60, in the registered Sansation Bold
 * font. Nothing of either colour may appear below y = 70, and no blue may appear from x = 160 on.
 */
package midas.visual.decorators;

import static midas.visual.Java2DRig.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

import midas.core.catalog.LabelGeneratorFactory;
import midas.core.catalog.MDPivot;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.java2d.Java2DRenderingContext;

class LabelLayerTest {

	@Test
	void writesTheFilledTemplateInItsColoursOnABoxAtItsPlace() {
		Java2DRig.module();
		DataContext data = Java2DRig.data(2, 2, LabelGeneratorFactory.getInstance()
				.getLabeler(new MDPivot("WRF", 0), new MDTime(0), new SurfaceID("S"), Java2DRig.AOI, ProductID.U));
		LabelLayerConf conf = new LabelLayerConf("label", "${product} ${provider}", FontType.label, Color.YELLOW, Color.BLUE, 20, 60, 1f);

		Java2DRenderingContext ctx = Java2DRig.draw(300, 100, data, conf);
		// Comparing the font name shows that the registered font was used rather than the
		// fallback.
		assertEquals("Sansation Bold", ctx.getResources().getFont(FontType.label).getFontName(), "the registered font, not the fallback");

		// The pixel counts compare AWT colours, while the layer config takes libgdx colours.
		java.awt.Color blue = java.awt.Color.BLUE;
		java.awt.Color yellow = java.awt.Color.YELLOW;
		// the box and the text sit above the baseline at y = 60, from x = 20 on
		assertTrue(count(ctx, blue, 18, 35, 60, 60) > 200, "box");
		// The text window runs to y = 61 so that it includes the baseline row.
		assertTrue(count(ctx, yellow, 20, 35, 120, 61) > 30, "text");
		// Both counts are summed, so each must be zero on its own.
		assertEquals(0, count(ctx, yellow, 0, 70, 300, 100) + count(ctx, blue, 0, 70, 300, 100));
		assertEquals(0, count(ctx, blue, 160, 0, 300, 100), "the box ends with the text");
	}
}
