/*
 * Checks GLUtils.blurPixmap on a 32 by 32 pixmap with one white pixel at (16, 16). The pixel stays
 * white, its neighbours two pixels away gain some alpha, and nothing lands outside the 9 by 9 box
 * around it.
 */
package midas.visual.libgdx;

import static midas.visual.libgdx.GdxRig.pixel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

class GLUtilsGdxTest {

	@Test
	void blurSpreadsALitPixelAroundItAndKeepsItOnTop() throws Exception {
		Pixmap out = GdxRig.onGL(() -> {
			GdxRenderingContext ctx = GdxRig.context(32, 32, GdxRig.data(GdxRig.CLEAR, 2, 2));
			Pixmap lit = ctx.allocatePixmap();
			lit.drawPixel(16, 16, Color.rgba8888(Color.WHITE));
			return GLUtils.blurPixmap(ctx, lit);
		});

		assertEquals(Color.WHITE, pixel(out, 16, 16));
		for (int[] p : new int[][] { { 14, 16 }, { 18, 16 }, { 16, 14 }, { 16, 18 }, { 18, 18 } })
			assertTrue(pixel(out, p[0], p[1]).a > 0, "nothing at " + p[0] + "," + p[1]);
		// nine taps reach 4 pixels
		assertEquals(32 * 32 - 9 * 9, GdxRig.count(out, Color.CLEAR, 0, 0, 0, 32, 32) - GdxRig.count(out, Color.CLEAR, 0, 12, 12, 21, 21));
	}
}
