/*
 * Tests that a labeler built for one pivot, time, surface, area and product fills ${...} templates
 * and rejects bad ones.
 */
package midas.core.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import midas.core.spatial.AOI;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;

class ExtendedLabelGeneratorTest
{
	private final ExtendedLabelGenerator labeler = LabelGeneratorFactory.getInstance().getLabeler(
			new MDPivot("WRF", 1577880000000L), new MDTime(6 * 3600000L), new SurfaceID("BAR+500mb"),
			new AOI("alps", null, 46, 10, 2, 4), ProductID.get("M"));

	@Test
	void expandsEveryVariable()
	{
		// The time of 6 * 3600000 ms appears as the zero-padded foretime +006, and the area
		// appears by its id.
		assertEquals("WRF/20200101_1200/M_BAR+500mb_+006 alps",
				labeler.createLabel("${provider}/${basetime}/${product}_${surface}_${foretime} ${aoi}"));
	}

	@Test
	void rejectsUnknownAndUnclosedVariables()
	{
		// An unknown variable name and a missing closing brace must both throw.
		assertThrows(IllegalArgumentException.class, () -> labeler.createLabel("wind ${level}"));
		assertThrows(IllegalArgumentException.class, () -> labeler.createLabel("wind ${product"));
	}
}
