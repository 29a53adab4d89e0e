package midas.visual;

import midas.visual.gis.GISResources;
import midas.visual.util.colors.Colorscales;

/**
 * Shared rendering resources and lookup of layer renderers.
 */
public interface IRenderingResourcesManager
{
	GISResources getGISResources();
	Colorscales getColorscales();
	
	/**
	 * Locate the layer renderer for the specified configuration and graphic context 
	 */
	Layer getLayerRenderer(Class<? extends IRenderingContext> contextType, Class<? extends LayerConf> confType);
	
	/**
	 * Each call makes a new executor sized for a width by height image.
	 */
	IVisualTaskExecutor createExecutor(int width, int height);
}
