/*
 * Holds what Java2D layers share during one render: a fixed-size RGB canvas, the resources, the
 * colorscales and the area of interest. Its fields are package-private, so Java2DExecutor sets the
 * AOI and reads the canvas directly. Width and height are those of the canvas, and dispose
 * releases only the canvas.
 */
package midas.visual.java2d;

import java.awt.image.BufferedImage;

import midas.core.spatial.AOI;
import midas.visual.IRenderingContext;
import midas.visual.util.BufferedCanvas;
import midas.visual.util.colors.Colorscales;

public class Java2DRenderingContext implements IRenderingContext {

	AOI aoi;
	BufferedCanvas canvas;
	Java2DResources resources;
	Colorscales colorscales;

	public Java2DRenderingContext(Java2DResources resources, int imageWidth, int imageHeight) {
		this.resources = resources;
		// The AOI stays null with this constructor until Java2DExecutor.run sets it from the
		// task's data context.
		this.canvas = new BufferedCanvas(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
		// With this constructor the colorscales always come from the resources; the other
		// constructor lets the caller pass any set.
		this.colorscales = resources.getColorscales();
	}

	@Override
	public int getWidth() {
		return this.canvas.getWidth();
	}

	@Override
	public int getHeight() {
		return this.canvas.getHeight();
	}

	@Override
	public void dispose() {
		canvas.dispose();
	}

	public AOI getAoi() {
		return aoi;
	}

	public BufferedCanvas getCanvas() {
		return canvas;
	}

	public Java2DResources getResources() {
		return resources;
	}

	public Colorscales getColorscales() {
		return colorscales;
	}

	/**
	 * Every part is stored as given and no canvas is created, so the canvas size is whatever the
	 * caller built.
	 */
	public Java2DRenderingContext(AOI aoi, BufferedCanvas canvas, Java2DResources resources,
			Colorscales colorscales) {
		this.aoi = aoi;
		this.canvas = canvas;
		this.resources = resources;
		this.colorscales = colorscales;
	}
	
}
