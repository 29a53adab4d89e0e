package midas.visual.util;

import com.badlogic.gdx.graphics.Color;

/**
 * Contour width and colours a shape is drawn with; stored with the shape's configuration.
 */
public class RenderingMode {
	private float contourWidth;
	public Color contourColor;
	public Color fillColor;

	public RenderingMode(float contourWidth, Color contourColor, Color fillColor) {
		this.contourWidth = contourWidth;
		this.contourColor = contourColor;
		this.fillColor = fillColor;
	}

	public RenderingMode() {
	}

	public float getContourWidth() {
		return contourWidth;
	}

	/**
	 * The colours are copied, so the copy can be changed on its own.
	 */
	public RenderingMode copy() {
		// Both colours must be set: new Color(Color) reads the components, and the no-argument
		// constructor leaves them null.
		return new RenderingMode(contourWidth, new Color(contourColor), new Color(fillColor));
	}
}
