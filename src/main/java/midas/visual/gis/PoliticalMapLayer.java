/*
 * Draws political borders onto a Java2D canvas and is tied by its annotation to its configuration
 * and context types. init must run before render, because it creates the renderer from the shared
 * border features. render releases the map content even when drawing throws, and always returns
 * null.
 */
package midas.visual.gis;

import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.IRenderingResourcesManager;
import midas.visual.Layer;
import midas.visual.java2d.Java2DRenderingContext;

@Layer.LayerRenderer(confType = PoliticalMapLayerConf.class, contextType = Java2DRenderingContext.class)
public class PoliticalMapLayer implements Layer<PoliticalMapLayerConf> {

	private MapRenderer renderer;

	@Override
	public void init(IRenderingResourcesManager resources) {
		this.renderer = new MapRenderer(resources.getGISResources().getBordersFeatures());
	}

	@Override
	public Object render(final PoliticalMapLayerConf conf, final IRenderingContext context, DataContext dataCtx) {
		Java2DRenderingContext ctx = (Java2DRenderingContext) context;

		try {
			renderer.renderMap(conf, ctx, dataCtx.getAoi());
		} finally {
			renderer.dispose();
		}
		return null;
	}

}
