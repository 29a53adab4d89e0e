/*
 * Checks how DataContext turns an AOI and a GenericProjector into an index window (min and max i,
 * then min and max j) and which AOI it reports back. It also checks that data stored under a
 * DataLayerID is found again through an equal id built separately. The projector covers 21 x 11
 * nodes one degree apart, so an index equals a longitude (i) or latitude (j) in degrees.
 */
package midas.visual;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.processes.DataLayerID;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.visual.vector.VectorGridLayerConf;

class DataContextTest
{
	/** 21 x 11 nodes one degree apart: lon 0..20 (i), lat 0..10 (j). */
	private final GenericProjector projecter = new GenericProjector(new AOI("grid", null, 5, 10, 5, 10), 21, 11);

	private static int[] window(DataContext ctx)
	{
		// The order matches the expected arrays in the tests: the i range first, then the j range.
		return new int[] { ctx.getMinI(), ctx.getMaxI(), ctx.getMinJ(), ctx.getMaxJ() };
	}

	@Test
	void windowIsSmallestIndexBoxInsideAoi()
	{
		// lat 2..5, lon 4..9
		AOI aoi = new AOI("inner", null, 3.5f, 6.5f, 1.5f, 2.5f);
		DataContext ctx = new DataContext(aoi, projecter, null);
		// Worked example: centre lat 3.5 with half span 1.5 gives lat 2..5, and centre lon 6.5
		// with half span 2.5 gives lon 4..9, hence i 4..9 and j 2..5. The given AOI object itself
		// is kept.
		assertArrayEquals(new int[] { 4, 9, 2, 5 }, window(ctx));
		assertSame(aoi, ctx.getAoi());
	}

	@Test
	void nullOrCentrelessAoiTakesWholeGridAndProjecterAoi()
	{
		// A NaN centre is handled like a null AOI: the whole grid, and the projector's own AOI is
		// reported.
		for (AOI aoi : new AOI[] { null, new AOI("none", null, Float.NaN, Float.NaN, 1, 1) }) {
			DataContext ctx = new DataContext(aoi, projecter, null);
			assertArrayEquals(new int[] { 0, 20, 0, 10 }, window(ctx));
			assertSame(projecter.getAoi(), ctx.getAoi());
		}
	}

	@Test
	void aoiMissingEveryNodeKeepsWholeGrid()
	{
		// A centre at lat 50, lon 50 lies outside lat 0..10 and lon 0..20, so no node falls
		// inside. The window falls back to the whole grid, but unlike the null case the given AOI
		// is still reported.
		AOI far = new AOI("far", null, 50, 50, 1, 1);
		DataContext ctx = new DataContext(far, projecter, null);
		assertArrayEquals(new int[] { 0, 20, 0, 10 }, window(ctx));
		assertSame(far, ctx.getAoi());
	}

	@Test
	void layerIdsBuiltAlikeFindTheSameData()
	{
		DataContext ctx = new DataContext(null, projecter, null);
		Grid2DBuffer u = Grid2DBuffer.get(21, 11);
		ctx.putData(new DataLayerID("U", "BAR+500mb"), u);
		assertSame(u, ctx.getData(new DataLayerID("U", "BAR+500mb")));
		// The same product on another surface is a different key, and an unknown key throws
		// instead of returning null.
		assertThrows(IllegalArgumentException.class, () -> ctx.getData(new DataLayerID("U", "BAR+850mb")));

		// The layer's default ids carry the products' names, with the run's surface (null).
		ctx.putData(new DataLayerID("V", null), u);
		// The vector layer's default second parameter must equal DataLayerID("V", null), because
		// getData finds u under it.
		DataLayerID[] ids = new VectorGridLayerConf().getParameters();
		assertEquals("U", ids[0].productId);
		assertSame(u, ctx.getData(ids[1]));
	}
}
