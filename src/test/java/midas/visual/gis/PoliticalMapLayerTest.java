package midas.visual.gis;

import static midas.visual.Java2DRig.count;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

import midas.visual.Java2DRig;
import midas.visual.java2d.Java2DRenderingContext;

class PoliticalMapLayerTest {

	@Test
	void drawsTheBordersAcrossTheAreaInTheirColour() {
		// (1, 0, 1, 1) is the same colour as java.awt.Color.MAGENTA, which the counts look for.
		PoliticalMapLayerConf conf = new PoliticalMapLayerConf("map", new Color(1, 0, 1, 1), 3f, 1f);

		Java2DRenderingContext ctx = Java2DRig.draw(256, 232, Java2DRig.data(2, 2, null), conf);

		// the sample map's border runs north to south through Main's area
		for (int y = 5; y < 232; y += 50) {
			// Border-coloured pixels in the one-pixel row y, across the whole width.
			int inRow = count(ctx, java.awt.Color.MAGENTA, 0, y, 256, y + 1);
			// The row must be crossed, but by fewer than 10 pixels: a thin line, not a filled
			// region.
			assertTrue(inRow > 0 && inRow < 10, "row " + y + ": " + inRow);
		}
		// through its vertices (35.18E, 31.12N) and (35.16E, 31.2N), north up and east right
		assertTrue(count(ctx, java.awt.Color.MAGENTA, 150, 152, 158, 159) > 0);
		assertTrue(count(ctx, java.awt.Color.MAGENTA, 133, 82, 141, 89) > 0);
	}
}
