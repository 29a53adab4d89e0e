/*
 * Checks the libgdx contour renderer on values rising from 0 to 10, west to east, over 11 x 11
 * nodes drawn at 100 x 100 px. In every sampled row there must be an isoline in the colour the
 * default scale gives its step. A band between two isolines must stay fully clear.
 */
package midas.visual.contour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.Java2DRig;
import midas.visual.libgdx.GdxRig;
import midas.visual.util.ScaleConf;

class GdxContourLayerRendererGdxTest {

	@Test
	void drawsTheIsolineOfEachStepInItsScaleColour() {
		// steps of 5 over 0..10: isolines at 0 and 5, the one at 5 runs south to north mid-image
		Pixmap out = drawIsolinesOfEastwardRise(new ScaleConf(0, 10, 5, 0));

		// The colour is taken from the same default scale over 0..10, at the value 5.
		Color five = GdxRig.module().getColorscales().get(0, 10, "default").toGDXColor(5);
		// Rows 10 to 80 in steps of 10, columns 40 to 74, with a colour tolerance of 0.02.
		for (int y = 10; y < 90; y += 10)
			assertTrue(GdxRig.count(out, five, 0.02f, 40, y, 75, y + 1) > 0, "no isoline in row " + y);
		// The 30 x 80 block (x 5..34, y 10..89) lies between the isolines at 0 and 5, and an exact
		// count means no pixel in it is painted.
		assertEquals(30 * 80, GdxRig.count(out, Color.CLEAR, 0, 5, 10, 35, 90), "pixels between the isolines");
	}

	@Test
	void drawsTheIsolinesAtTheStepsWhenTheRangeIsNoMultipleOfTheStep() {
		// steps of 4 over 0..10: isolines at 0, 4 and 8, none at two thirds of the range
		Pixmap out = drawIsolinesOfEastwardRise(new ScaleConf(0, 10, 4, 0));

		// With a step of 4 the lines fall on multiples of 4 (0, 4, 8), not at 10 * 2 / 3 = 6.67,
		// where spreading steps over the range would put one.
		Color eight = GdxRig.module().getColorscales().get(0, 10, "default").toGDXColor(8);
		for (int y = 10; y < 90; y += 10)
			assertTrue(GdxRig.count(out, eight, 0.02f, 75, y, 86, y + 1) > 0, "no isoline in row " + y);
		// The 25 x 80 block (x 48..72) sits between the isolines at 4 and 8, and must stay
		// entirely clear.
		assertEquals(25 * 80, GdxRig.count(out, Color.CLEAR, 0, 48, 10, 73, 90), "pixels between the isolines");
	}

	/** Contours, 100 x 100 pixels, of values 0..10 rising west to east. */
	private static Pixmap drawIsolinesOfEastwardRise(ScaleConf scale) {
		// The same id is used to store the grid and to name the layer's parameter, so the layer
		// finds the data.
		DataLayerID id = new DataLayerID("M", "S");
		DataContext data = GdxRig.data(GdxRig.CLEAR, 11, 11);
		// The value equals the node's i index, so it rises from 0 to 10 along i.
		data.putData(id, Java2DRig.grid(11, 11, (i, j) -> (double) i));
		return GdxRig.output(GdxRig.draw(100, 100, data,
				new ContourLayerConf("iso", InterpolationType.BICUBIC_HERMITE, 1.5f, "default", scale, false, 1f, id)));
	}
}
