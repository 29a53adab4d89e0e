package midas.core.spatial.projections;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.AOI;

/**
 * A projecter over an array of lat/lon nodes.
 */
public class GenericProjector implements IGridProjecter
{
	private final Vector2[][] nodes;
	private final AOI aoi;

	/** Uses the configuration's node array; its AOI is the box around the nodes. */
	public GenericProjector(GenericProjectorConf conf)
	{
		// The array is shared with the configuration, not copied.
		this.nodes = conf.getLatlons();
		float minLat = Float.POSITIVE_INFINITY, maxLat = Float.NEGATIVE_INFINITY;
		float minLon = Float.POSITIVE_INFINITY, maxLon = Float.NEGATIVE_INFINITY;
		// With no nodes the bounds stay infinite and the centre becomes NaN, meaning no area.
		for (Vector2[] column : nodes)
			for (Vector2 node : column) {
				minLat = Math.min(minLat, node.x);
				maxLat = Math.max(maxLat, node.x);
				minLon = Math.min(minLon, node.y);
				maxLon = Math.max(maxLon, node.y);
			}
		this.aoi = new AOI(conf.getId(), null, (minLat + maxLat) / 2, (minLon + maxLon) / 2,
				(maxLat - minLat) / 2, (maxLon - minLon) / 2);
	}

	/** A regular lat/lon grid of nx by ny nodes over the AOI box; node (0,0) is (minLat, minLon). */
	public GenericProjector(AOI aoi, int nx, int ny)
	{
		this.aoi = aoi;
		this.nodes = new Vector2[nx][ny];
		// Latitude steps along j, longitude along i; e.g. lat 40..50 with ny 11 gives 1 degree.
		// One row or column gets step 0.
		float dLat = ny > 1 ? (aoi.getMaxLat() - aoi.getMinLat()) / (ny - 1) : 0;
		float dLon = nx > 1 ? (aoi.getMaxLon() - aoi.getMinLon()) / (nx - 1) : 0;
		for (int i = 0; i < nx; i++)
			for (int j = 0; j < ny; j++)
				nodes[i][j] = new Vector2(aoi.getMinLat() + j * dLat, aoi.getMinLon() + i * dLon);
	}

	@Override
	public int nx()
	{
		return nodes.length;
	}

	@Override
	public int ny()
	{
		// Needs at least one column; with nx 0 this throws ArrayIndexOutOfBoundsException.
		return nodes[0].length;
	}

	/** A copy of the node, so callers may change it. */
	@Override
	public Vector2 at(int i, int j)
	{
		return nodes[i][j].cpy();
	}

	@Override
	public AOI getAoi()
	{
		return aoi;
	}
}
