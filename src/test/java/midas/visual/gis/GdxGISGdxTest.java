package midas.visual.gis;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

import midas.core.spatial.AOI;
import midas.visual.DataContext;
import midas.visual.decorators.FontType;
import midas.visual.libgdx.GdxRig;

/** The coordinate grid of the libgdx GIS renderer: lines every 5 degrees, here lat 0 and 5, lon 0 and 5. */
class GdxGISGdxTest {

	/** Latitudes and longitudes -2..8 */
	private static final AOI AOI = new AOI("origin", null, 3, 3, 5, 5);

	/**
	 * The renderer is called directly on the render thread. The area is 10 degrees across 100
	 * pixels, so lines sit 10 pixels apart per degree from the top and left edges.
	 */
	@Test
	void gisLayerDrawsTheGridLinesInItsColour() throws Exception {
		DataContext data = GdxRig.data(AOI, 11, 11);
		GISLayerConf conf = new GISLayerConf("map", new CoordGridLayerConf("grid", 1, Color.RED, Color.WHITE, true, false,
				FontType.axis, 150, 1), true, false, false, false, 1);

		Pixmap out = GdxRig.onGL(() -> (Pixmap) new GISLayerRenderer().render(conf, GdxRig.context(100, 100, data), data));

		// north up: lat 5 at y 30, lat 0 at y 80; lon 0 at x 20, lon 5 at x 70
		for (int[] p : new int[][] { { 50, 30 }, { 50, 80 }, { 20, 50 }, { 70, 50 } })
			assertTrue(GdxRig.count(out, Color.RED, 0.02f, p[0] - 1, p[1] - 1, p[0] + 2, p[1] + 2) > 0);
		// (50, 50) is lat 3, lon 3, midway between lines, so it stays clear.
		assertFalse(drawn(out, 50, 50));
	}

	@Test
	void overlayFollowsTheImageSize() {
		DataContext data = GdxRig.data(AOI, 11, 11);

		Pixmap small = GdxRig.output(GdxRig.draw(100, 100, data));
		Pixmap large = GdxRig.output(GdxRig.draw(200, 200, data));

		// At 100 pixels, lon 5 is at x 70 and lat 5 at y 30.
		assertTrue(drawn(small, 70, 50) && drawn(small, 50, 30));
		// At 200 pixels, 20 per degree, the same lines move to x 140 and y 60.
		assertTrue(drawn(large, 140, 100) && drawn(large, 100, 60));
		// The large image has nothing where the small one had its lines: there x 70 is lon 1.5 and
		// y 30 is lat 6.5.
		assertFalse(drawn(large, 70, 100) || drawn(large, 100, 30));
	}

	/** Whether anything is drawn within one pixel of (x, y). */
	private static boolean drawn(Pixmap out, int x, int y) {
		// Color.CLEAR at zero tolerance matches only fully transparent pixels, so fewer than 9 in
		// the 3 by 3 block means one was painted.
		return GdxRig.count(out, Color.CLEAR, 0, x - 1, y - 1, x + 2, y + 2) < 9;
	}
}
