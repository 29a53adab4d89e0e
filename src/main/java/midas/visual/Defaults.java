/*
 * Shared default settings for the visualization code: the scalar product and the vector component
 * products, the colour scale name, interpolation, projection and the Earth view parameters.
 */
package midas.visual;

import com.badlogic.gdx.graphics.Color;

import midas.core.spatial.ProductID;
import midas.core.spatial.projections.ProjectionType;
import midas.core.util.InterpolationType;
import midas.visual.gis.CoordGridLayerConf;
import midas.visual.gis.EarthViewParams;

public class Defaults {
	
	public final static ProductID PRODUCT_M = ProductID.T;
	public final static ProductID PRODUCT_U = ProductID.U;
	public final static ProductID PRODUCT_V = ProductID.V;
	
	public final static String COLORSCALE = "default";
	
	public final static InterpolationType INTERPOLATION = InterpolationType.BICUBIC_HERMITE;
	
	public final static ProjectionType PROJECTION = ProjectionType.EQUIRECTANGULAR;
	
	
	/**
	 * Built from PROJECTION, so the Earth view uses the default projection; its colours are RGBA
	 * floats in 0..1, each with alpha 0.3 or lower.
	 */
	public final static EarthViewParams EARTH_VIEW = 
			new EarthViewParams(new Color(0.8f, 0.8f, 0.8f, 0.2f), 
					new Color(1f, 1f, 1f, 0.3f), 
					new Color(1f, 1f, 1f, 0.3f), PROJECTION,
					new CoordGridLayerConf(),
					50, false);
}
