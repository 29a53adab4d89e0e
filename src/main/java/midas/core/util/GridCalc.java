package midas.core.util;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.catalog.grid.INumericGrid2D;

/**
 * Grid maths.
 */
public class GridCalc
{
	/** The minimum (i) and maximum (j) of the grid, NaN ignored; NaN both when no value is a number. */
	public static DoublePair calcExtremums(INumericGrid2D grid)
	{
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < grid.ni(); i++)
			for (int j = 0; j < grid.nj(); j++) {
				double v = grid.at(i, j);
				if (Double.isNaN(v))
					continue;
				if (v < min)
					min = v;
				if (v > max)
					max = v;
			}
		// Only true when no number was seen: an empty grid or one of all NaN.
		if (min > max)
			return new DoublePair(Double.NaN, Double.NaN);
		return new DoublePair(min, max);
	}

	/** The element-wise norm sqrt(u*u + v*v). */
	public static INumericGrid2D calcNorm(INumericGrid2D u, INumericGrid2D v)
	{
		// The result takes u's size; v is read at the same indices, so it must be at least as
		// large.
		Grid2DBuffer norm = Grid2DBuffer.get(u.ni(), u.nj());
		for (int i = 0; i < u.ni(); i++)
			for (int j = 0; j < u.nj(); j++)
				norm.put(i, j, Math.sqrt(u.at(i, j) * u.at(i, j) + v.at(i, j) * v.at(i, j)));
		return norm;
	}

	/** A new grid with the normalizer applied to every element. */
	public static INumericGrid2D apply(INumericGrid2D grid, ScalarNormalizer normalizer)
	{
		Grid2DBuffer result = Grid2DBuffer.get(grid.ni(), grid.nj());
		for (int i = 0; i < grid.ni(); i++)
			for (int j = 0; j < grid.nj(); j++)
				result.put(i, j, normalizer.normalize(grid.at(i, j)));
		return result;
	}

	/** The value at fractional indices (i, j), bilinear between the four nodes around it; clamped to the grid. */
	public static double bilinearInterpolate(float i, float j, INumericGrid2D grid)
	{
		int i0 = Math.max(0, Math.min((int) Math.floor(i), grid.ni() - 1));
		int j0 = Math.max(0, Math.min((int) Math.floor(j), grid.nj() - 1));
		// At the last node i1 equals i0, so the far neighbour is the node itself.
		int i1 = Math.min(i0 + 1, grid.ni() - 1);
		int j1 = Math.min(j0 + 1, grid.nj() - 1);
		// Clamped fractions give the edge value outside the grid. E.g. i = 2.25 gives i0 2, i1 3,
		// fi 0.25.
		double fi = Math.max(0, Math.min(i - i0, 1));
		double fj = Math.max(0, Math.min(j - j0, 1));
		double south = grid.at(i0, j0) * (1 - fi) + grid.at(i1, j0) * fi;
		double north = grid.at(i0, j1) * (1 - fi) + grid.at(i1, j1) * fi;
		return south * (1 - fj) + north * fj;
	}
}
