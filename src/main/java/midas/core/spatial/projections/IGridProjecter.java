package midas.core.spatial.projections;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.AOI;

/**
 * Places the nodes of a grid on the earth; i runs west to east, j south to north.
 */
public interface IGridProjecter
{
	/**
	 * Number of nodes along i, west to east.
	 */
	int nx();

	/**
	 * Number of nodes along j, south to north.
	 */
	int ny();

	/** The node (i, j) as (x = lat, y = lon), in degrees. */
	Vector2 at(int i, int j);

	/** The box around the nodes. */
	AOI getAoi();
}
