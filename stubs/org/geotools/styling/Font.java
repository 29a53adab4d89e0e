/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

/** A label font; a null AWT font means the graphics' current font. */
public class Font {

	/**
	 * A GeoTools font holds family, style, weight and size expressions instead.
	 */
	private final java.awt.Font font;

	public Font(java.awt.Font font) {
		this.font = font;
	}

	public java.awt.Font getFont() {
		return font;
	}
}
