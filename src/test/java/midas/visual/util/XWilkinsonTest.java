/*
 * Checks that a loose label search over a small degree range returns ticks that enclose the data,
 * step by 1, 2, 2.5 or 5 times a power of ten, and number roughly the eight asked for.
 */
package midas.visual.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class XWilkinsonTest {

	@Test
	void ticksCoverTheRangeWithANiceStep() {
		XWilkinson degrees = XWilkinson.forDegrees();
		degrees.setLoose(true);

		XWilkinson.Label label = degrees.search(31.031666, 31.298271, 8);

		assertTrue(label.getMin() <= 31.031666 && label.getMax() >= 31.298271, "covers");
		// The mantissa is the step divided by its power of ten; the 1e-9 keeps a step that is
		// exactly a power of ten from flooring one decade low when log10 comes out just under a
		// whole number.
		double mantissa = label.getStep() / Math.pow(10, Math.floor(Math.log10(label.getStep()) + 1e-9));
		assertTrue(java.util.Arrays.asList(1.0, 2.0, 2.5, 5.0).stream().anyMatch(q -> Math.abs(q - mantissa) < 1e-9), "step " + label.getStep());
		// ticks are whole multiples of the step, about as many as asked
		assertEquals(0, Math.abs(Math.IEEEremainder(label.getMin(), label.getStep())), 1e-9);
		// Span over step gives the gaps, plus one for the first tick; rounding absorbs floating
		// error in the division.
		long ticks = Math.round((label.getMax() - label.getMin()) / label.getStep()) + 1;
		assertTrue(ticks >= 5 && ticks <= 12, ticks + " ticks");
		// The label keeps the requested data minimum exactly as given.
		assertEquals(31.031666, label.getDmin());
	}
}
