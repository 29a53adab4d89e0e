package midas.visual;

import midas.visual.gis.IRendererCRS;

public interface IRenderingContext
{
	/**returns width of target image*/
	int getWidth();
	/**returns height of target image*/
	int getHeight();
	
	/**
	 * Returns null unless an implementation supplies a coordinate system.
	 */
	default IRendererCRS getRendererCoordinateSystem()
	{
		return null;
	}

	void dispose();
}
