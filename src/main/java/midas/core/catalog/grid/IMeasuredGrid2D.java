package midas.core.catalog.grid;

/**
 * A grid whose values carry a unit of measure.
 */
public interface IMeasuredGrid2D extends INumericGrid2D
{
	/**
	 * ProcessRunner wraps grids without this interface before serializing them.
	 */
	String unit();
}
