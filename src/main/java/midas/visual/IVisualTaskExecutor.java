/*
 * Runs visualization tasks against its rendering context, loads raster chunks for them, and builds
 * a raster substrate configuration from a projection, variable, pivot, time, product and surface.
 * Main reads the rendered canvas from getContext after run and calls dispose only after that.
 */
package midas.visual;

import midas.core.catalog.MDPivot;
import midas.core.interners.referencing.Reference;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.store.raster.RasterSubstrate;
import midas.core.store.raster.RasterSubstrateConfig;

public interface IVisualTaskExecutor
{
	IRenderingContext getContext();
	
	void run(VisualizationTask task);
	
	/**Prepares the data tiles for the visualization-task configuration and insert to the input rasters set*/
	void setRasterData(RasterSubstrate substrate, int chunkX, int chunkY, int chunkWidth, int chunkHeight);
	
	void dispose();
	
	public RasterSubstrateConfig createSubstrateConfig(Reference<IGridProjecter> proj, String variable,
			MDPivot pivot, MDTime time, ProductID product,
			SurfaceID surface);
}
