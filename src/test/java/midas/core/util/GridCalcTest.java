/*
 * Tests grid helpers on small Grid2DBuffer arrays: an extremum search that skips NaN, an
 * element-wise norm, bilinear interpolation at fractional indices and min-max normalisation.
 */
package midas.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.catalog.grid.INumericGrid2D;

class GridCalcTest
{
	@Test
	void extremumsIgnoreNaN()
	{
		DoublePair e = GridCalc.calcExtremums(new Grid2DBuffer(new double[][] { { 3, Double.NaN }, { -2, 7 } }));
		// DoublePair carries the minimum in i and the maximum in j; a grid holding only NaN gives
		// NaN for both.
		assertEquals(-2, e.i);
		assertEquals(7, e.j);
		DoublePair none = GridCalc.calcExtremums(new Grid2DBuffer(new double[][] { { Double.NaN } }));
		assertTrue(Double.isNaN(none.i) && Double.isNaN(none.j));
	}

	@Test
	void normIsElementWise()
	{
		INumericGrid2D n = GridCalc.calcNorm(new Grid2DBuffer(new double[][] { { 3, 0 }, { -6, 1 } }),
				new Grid2DBuffer(new double[][] { { 4, 2 }, { 8, 0 } }));
		// Each cell is sqrt(a² + b²): 3 and 4 give 5, and -6 and 8 give 10.
		assertArrayEquals(new double[] { 5, 2 }, n.asDoubleArray()[0]);
		assertArrayEquals(new double[] { 10, 1 }, n.asDoubleArray()[1]);
	}

	@Test
	void bilinearInterpolatesAtFractionalIndices()
	{
		// value = 10 i + j
		INumericGrid2D g = new Grid2DBuffer(new double[][] { { 0, 1 }, { 10, 11 } });
		assertEquals(5.5, GridCalc.bilinearInterpolate(0.5f, 0.5f, g), 1e-9);
		// At (0.25, 0.25) the value is 10 · 0.25 + 0.25 = 2.75.
		assertEquals(2.75, GridCalc.bilinearInterpolate(0.25f, 0.25f, g), 1e-6);
		assertEquals(11, GridCalc.bilinearInterpolate(1, 1, g), 1e-9);
	}

	@Test
	void minMaxMapsRangeToUnit()
	{
		INumericGrid2D g = GridCalc.apply(new Grid2DBuffer(new double[][] { { 2, 4, 12 } }), new ScalarNormalizer.MinMax(2, 12));
		// Each value maps to (v − 2) / (12 − 2), so 4 gives 0.2.
		assertArrayEquals(new double[] { 0, 0.2, 1 }, g.asDoubleArray()[0], 1e-12);
	}
}
