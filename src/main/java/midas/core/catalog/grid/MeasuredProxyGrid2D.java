package midas.core.catalog.grid;

/**
 * Attaches a unit to a plain grid; values are read through from it.
 */
public class MeasuredProxyGrid2D implements IMeasuredGrid2D
{
	private static final long serialVersionUID = 1L;

	/**
	 * Held by reference, not copied: changes to the wrapped grid show through, and serializing
	 * this also serializes it.
	 */
	private final INumericGrid2D grid;
	private final String unit;

	public MeasuredProxyGrid2D(INumericGrid2D grid, String unit)
	{
		this.grid = grid;
		this.unit = unit;
	}

	@Override
	public String unit()
	{
		return unit;
	}

	@Override
	public int ni()
	{
		return grid.ni();
	}

	@Override
	public int nj()
	{
		return grid.nj();
	}

	@Override
	public double at(int i, int j)
	{
		return grid.at(i, j);
	}

	@Override
	public double[][] asDoubleArray()
	{
		return grid.asDoubleArray();
	}
}
