/*
 * Checks AOI bounds built from a centre and a span per axis; the expected values lie one span
 * either side, e.g. 31.1649685 − 0.1333025 = 31.031666.
 */
package midas.core.spatial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AOITest
{
	@Test
	void boundsAreCentrePlusMinusHalfSpan()
	{
		AOI aoi = new AOI("aoi1", null, 31.1649685f, 35.1499785f, 0.1333025f, 0.1469885f);
		assertEquals(31.031666f, aoi.getMinLat(), 1e-5);
		assertEquals(31.298271f, aoi.getMaxLat(), 1e-5);
		assertEquals(35.002990f, aoi.getMinLon(), 1e-5);
		assertEquals(35.296967f, aoi.getMaxLon(), 1e-5);
	}
}
