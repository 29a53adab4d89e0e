package midas.visual.gis;

import midas.core.spatial.AOI;

import org.opengis.referencing.operation.MathTransform;

/**
 * Implements projection among world coordinates and raster coordinates
 */
public class RasterRendererCRS extends IRendererCRS {
	
	/**
	 * Maps the AOI's projected bounds onto an image of the given pixel size.
	 */
	public RasterRendererCRS(MathTransform projection, AOI aoi, float imageWidth, float imageHeight)
	{
		super(projection, aoi, imageWidth, imageHeight);
	}
}
