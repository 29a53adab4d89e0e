/*
 * Checks the libgdx label and error layers. A labeller for product U from WRF fills the template,
 * and the label is drawn as yellow text on a blue box hanging down from (x, y), measured from the
 * top left, with nothing painted outside the box. An unparsable template gives red text with no
 * box. The error layer fills the whole area dark red.
 */
package midas.visual.decorators;

import static midas.visual.libgdx.GdxRig.assertColor;
import static midas.visual.libgdx.GdxRig.pixel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.jupiter.api.Test;

import midas.core.catalog.LabelGeneratorFactory;
import midas.core.catalog.MDPivot;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.GenericProjector;
import midas.visual.DataContext;
import midas.visual.libgdx.GdxRig;

class GdxDecoratorsGdxTest {

	private static DataContext labelled() {
		// The labeller is built from the pivot, time, surface, area and product U, and supplies
		// the template's values.
		return new DataContext(GdxRig.CLEAR, new GenericProjector(GdxRig.CLEAR, 2, 2), LabelGeneratorFactory.getInstance()
				.getLabeler(new MDPivot("WRF", 0), new MDTime(0), new SurfaceID("S"), GdxRig.CLEAR, ProductID.U));
	}

	@Test
	void labelLayerWritesTheFilledTemplateOnItsBoxAtItsPlace() {
		GdxRig.module();
		DataContext data = labelled();
		LabelLayerConf conf = new LabelLayerConf("label", "${product} ${provider}", FontType.label, Color.YELLOW, Color.BLUE, 20, 30, 1f);

		Pixmap out = GdxRig.output(GdxRig.draw(300, 100, data, conf));

		// All three counts use the window x 15..139, y 25..64, a 125 x 40 block that holds the
		// box.
		int box = GdxRig.count(out, Color.BLUE, 0.02f, 15, 25, 140, 65);
		int clear = GdxRig.count(out, Color.CLEAR, 0, 15, 25, 140, 65);
		int text = GdxRig.count(out, Color.YELLOW, 0.02f, 15, 25, 140, 65);
		assertTrue(box > 500 && text > 50, box + " box and " + text + " text pixels");
		// the box hangs from (x, y), counted from the top left; the space after "U" is box only
		assertColor(Color.BLUE, pixel(out, 40, 40), 0.02f);
		// Clear pixels in the whole image minus those inside the 125 x 40 window must equal every
		// pixel outside it, 30000 - 5000 = 25000, so nothing is drawn outside.
		assertEquals(300 * 100 - 125 * 40, GdxRig.count(out, Color.CLEAR, 0, 0, 0, 300, 100) - clear, "nothing outside");
	}

	@Test
	void unparsableTemplateGivesARedFailureLabel() {
		DataContext data = labelled();
		LabelLayerConf conf = new LabelLayerConf("label", "${nope", FontType.label, Color.YELLOW, Color.BLUE, 20, 30, 1f);

		Pixmap out = GdxRig.output(GdxRig.draw(300, 100, data, conf));

		// No blue anywhere: the failure label is drawn without a box.
		assertEquals(0, GdxRig.count(out, Color.BLUE, 0.02f, 0, 0, 300, 100));
		// Red text is looked for from x 15 to the right edge, in the rows where the label would
		// sit.
		assertTrue(GdxRig.count(out, Color.RED, 0.02f, 15, 25, 300, 65) > 500);
	}

	@Test
	void errorLayerFillsTheAreaDarkRed() {
		Pixmap out = GdxRig.output(GdxRig.draw(60, 40, GdxRig.data(GdxRig.CLEAR, 4, 4), new ErrorLayerConf("failed")));

		// All 60 x 40 = 2400 pixels must match (0.5, 0, 0, 1) within 0.01.
		assertEquals(60 * 40, GdxRig.count(out, new Color(0.5f, 0, 0, 1), 0.01f, 0, 0, 60, 40));
	}
}
