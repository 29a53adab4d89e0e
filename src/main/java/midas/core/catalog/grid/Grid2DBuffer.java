package midas.core.catalog.grid;

/**
 * A grid held in a [ni][nj] array.
 */
public class Grid2DBuffer implements INumericGrid2D
{
	private static final long serialVersionUID = 1L;

	private final double[][] data;

	/** Wraps the array, no copy. */
	public Grid2DBuffer(double[][] data)
	{
		this.data = data;
	}

	/** A new zero-filled buffer. */
	public static Grid2DBuffer get(int ni, int nj)
	{
		return new Grid2DBuffer(new double[ni][nj]);
	}

	public void put(int i, int j, double value)
	{
		data[i][j] = value;
	}

	@Override
	public int ni()
	{
		return data.length;
	}

	@Override
	public int nj()
	{
		// An array with no rows has no data[0] to read, so its width is 0.
		return data.length == 0 ? 0 : data[0].length;
	}

	@Override
	public double at(int i, int j)
	{
		return data[i][j];
	}

	/** The live array. */
	@Override
	public double[][] asDoubleArray()
	{
		// Writing into this array changes the grid, just as put does.
		return data;
	}
}
