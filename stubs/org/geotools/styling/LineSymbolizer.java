/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

/** Draws a feature's lines and polygon rings with its stroke. */
public class LineSymbolizer extends Symbolizer {

	private org.opengis.style.Stroke stroke;

	public org.opengis.style.Stroke getStroke() {
		return stroke;
	}

	public void setStroke(org.opengis.style.Stroke stroke) {
		this.stroke = stroke;
	}
}
