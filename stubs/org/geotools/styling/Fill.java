/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import java.awt.Color;

/** A fill colour with an opacity in 0..1. */
public class Fill {

	private final Color color;
	private final double opacity;

	public Fill(Color color, double opacity) {
		this.color = color;
		this.opacity = opacity;
	}

	/** The colour with its alpha multiplied by the opacity. */
	public Color toColor() {
		int alpha = (int) Math.round(color.getAlpha() * Math.max(0, Math.min(1, opacity)));
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}
}
