/*
 * Renders a visualization task with Java2D into one shared canvas. run clears the canvas to black,
 * copies the task's AOI into the context and has each configured layer draw in list order, so
 * later layers paint over earlier ones. Renderers come from VisualModule, keyed by the context
 * class and the layer's conf class. After a run, setRasterData hands one tile of the canvas to a
 * raster substrate, and createSubstrateConfig describes the substrates this executor expects.
 */
package midas.visual.java2d;

import java.awt.Color;
import java.awt.image.BufferedImage;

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
import midas.visual.Layer;
import midas.visual.LayerConf;
import midas.visual.VisualModule;
import midas.visual.VisualizationTask;

public class Java2DExecutor implements IVisualTaskExecutor {

	private Java2DRenderingContext context;
	private VisualModule vresources;

	public Java2DExecutor(Java2DRenderingContext context, VisualModule vresources) {
		this.context = context;
		this.vresources = vresources;
	}

	@Override
	public IRenderingContext getContext() {
		return context;
	}

	@Override
	public void setRasterData(RasterSubstrate substrate, int chunkX, int chunkY, int chunkWidth, int chunkHeight) {
		
		// chunkX and chunkY are tile indices, not pixels: with chunkX = 2 and chunkWidth = 256 the
		// tile starts at x = 512. getSubimage shares the canvas's pixel data instead of copying
		// it, and it throws if the tile reaches past the image edge.
		BufferedImage chunk = context.canvas.image.getSubimage(chunkX*chunkWidth, chunkY*chunkHeight, chunkWidth, chunkHeight);
		
		// Only a Java2DRasterSubstrate passes this cast; createSubstrateConfig names that class
		// for the substrates it describes.
		Java2DRasterSubstrate raster = (Java2DRasterSubstrate) substrate;
		raster.image = chunk;
	}

	@Override
	public void run(VisualizationTask task) {

		// init canvas
		context.canvas.init(Color.BLACK);
		// The AOI is set before any layer runs so every layer sees this task's area; one context
		// constructor leaves it null until this line.
		context.aoi = task.getDataContext().getAoi();

		// render the layers, one at a time, in order
		for (LayerConf layerConf : task.getConfig().getLayers()) {
			// The unchecked cast relies on the registered renderer accepting the conf class it was
			// looked up by.
			@SuppressWarnings("unchecked")
			Layer<LayerConf> layer = (Layer<LayerConf>) vresources.getLayerRenderer(context.getClass(), layerConf.getClass());

			// have the layer render itself
			layer.render(layerConf, context, task.getDataContext());
		}

	}

	@Override
	public RasterSubstrateConfig createSubstrateConfig(Reference<IGridProjecter> projecter, String template,
			MDPivot pivot, MDTime foretime, ProductID product, SurfaceID surface) {
		RasterSubstrateConfig config = new RasterSubstrateConfig();
		config.substrateClass = Java2DRasterSubstrate.class;
		config.projecterId = projecter.getId();
		config.template = template;
		config.providerId = pivot.provider().id();
		config.providerTimestamp = pivot.timestamp();
		// This is the wall-clock time when the config is built, so two configs built from the same
		// inputs differ in this field.
		config.assimilationTimestamp = System.currentTimeMillis();
		config.foretime = foretime.interval();
		config.productId = product.getName();
		config.surface = surface.getId();
		return config;
	}

	@Override
	public void dispose() {
		context.dispose();
	}

	
}
