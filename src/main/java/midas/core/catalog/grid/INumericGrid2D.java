package midas.core.catalog.grid;

import java.io.Serializable;

/**
 * A 2D grid of numbers; i runs west to east (longitude), j south to north (latitude).
 */
public interface INumericGrid2D extends Serializable
{
	/**
	 * Size along i, the west to east axis; nj is the south to north one.
	 */
	int ni();

	int nj();

	double at(int i, int j);

	/** The values as a [ni][nj] array. */
	double[][] asDoubleArray();
}
