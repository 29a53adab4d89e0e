package midas.visual.libgdx;

import midas.core.catalog.MDPivot;
import midas.core.interners.referencing.Reference;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.store.raster.RasterSubstrate;
import midas.core.store.raster.RasterSubstrateConfig;
import midas.visual.IRenderingContext;
import midas.visual.IVisualTaskExecutor;
import midas.visual.VisualizationTask;

public class GdxExecutor implements IVisualTaskExecutor {

	private IGdxEngine engine;
	private GdxRenderingContext context;

	public GdxExecutor(IGdxEngine engine, GdxRenderingContext context) {
		this.engine = engine;
		this.context = context;
	}

	@Override
	public IRenderingContext getContext() {
		return this.context;
	}

	@Override
	public void setRasterData(RasterSubstrate substrate, int chunkX, int chunkY, int chunkWidth, int chunkHeight) {
		// Only Gdx substrates are accepted; other types throw ClassCastException.
		GdxRasterSubstrate raster = (GdxRasterSubstrate) substrate;
		// Chunk position and size are ignored. The substrate keeps a reference to the context's
		// output pixmap, not a copy, so later rendering changes what it holds.
		raster.pixmap = context.output;
	}

	@Override
	public void run(VisualizationTask task) {
		engine.run(context, task);
	}

	@Override
	public void dispose() {
		context.dispose();
	}

	@Override
	public RasterSubstrateConfig createSubstrateConfig(Reference<IGridProjecter> projecter, String template,
			MDPivot pivot, MDTime foretime, ProductID product, SurfaceID surface) {
		RasterSubstrateConfig config = new RasterSubstrateConfig();
		config.substrateClass = GdxRasterSubstrate.class;
		config.projecterId = projecter.getId();
		config.template = template;
		config.providerId = pivot.provider().id();
		config.providerTimestamp = pivot.timestamp();
		// Assimilation time is taken from the clock when the configuration is built.
		config.assimilationTimestamp = System.currentTimeMillis();
		config.foretime = foretime.interval();
		config.productId = product.getName();
		config.surface = surface.getId();
		return config;
	}

}
