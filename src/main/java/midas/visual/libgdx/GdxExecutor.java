/*
 * Runs visualization tasks by handing them to an IGdxEngine together with a GdxRenderingContext.
 * Afterwards it cuts tile-sized copies out of the context's output pixmap for raster substrates.
 * Every copy is kept in a list until dispose frees the copies and then the context, so
 * setRasterData has to follow run and the substrates have to be used before dispose.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.graphics.Pixmap;

import java.util.ArrayList;
import java.util.List;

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
	/**
	 * Grows by one pixmap per setRasterData call and is emptied of native memory only in dispose.
	 */
	private final List<Pixmap> chunks = new ArrayList<>();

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
		GdxRasterSubstrate raster = (GdxRasterSubstrate) substrate;
		// Chunk coordinates are tile indices, as in Java2DExecutor; the chunk is a copy, freed with
		// this executor.
		Pixmap chunk = new Pixmap(chunkWidth, chunkHeight, context.output.getFormat());
		// With blending off, source pixels, alpha included, are copied exactly instead of being
		// mixed into the new pixmap.
		chunk.setBlending(Pixmap.Blending.None);
		// The source offset is in pixels: chunkX = 1, chunkY = 3 with 256-pixel tiles reads from
		// (256, 768) into the copy's corner.
		chunk.drawPixmap(context.output, 0, 0, chunkX * chunkWidth, chunkY * chunkHeight, chunkWidth, chunkHeight);
		chunks.add(chunk);
		raster.pixmap = chunk;
	}

	@Override
	public void run(VisualizationTask task) {
		engine.run(context, task);
	}

	@Override
	public void dispose() {
		for (Pixmap chunk : chunks)
			chunk.dispose();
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
		// The wall-clock time at config creation, so configs built from the same inputs still
		// differ here.
		config.assimilationTimestamp = System.currentTimeMillis();
		config.foretime = foretime.interval();
		config.productId = product.getName();
		config.surface = surface.getId();
		return config;
	}

}
