package midas.visual.util;

import com.badlogic.gdx.graphics.Color;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Colour packing and conversion between libgdx and AWT, and envelope building.
 */
public final class Misc {

	private Misc() {
	}

	/**
	 * Packs components in 0..1 (clamped) as RGBA8888, the pixel layout of libgdx pixmaps.
	 */
	public static int RGBA8888(float r, float g, float b, float a) {
		// Example: (1, 0.5, 0, 1) gives 0xFF8000FF, because 0.5 * 255 = 127.5 rounds to 128. A red
		// byte of 0x80 or more makes the int negative; that is the intended bit pattern.
		return (byte8(r) << 24) | (byte8(g) << 16) | (byte8(b) << 8) | byte8(a);
	}

	public static int RGBA8888(Color c) {
		return RGBA8888(c.r, c.g, c.b, c.a);
	}

	/**
	 * Packs the colour as ARGB8888, the layout of {@code BufferedImage.setRGB}.
	 */
	public static int color(Color c) {
		// Same bytes as RGBA8888, but with alpha moved to the top byte.
		return (byte8(c.a) << 24) | (byte8(c.r) << 16) | (byte8(c.g) << 8) | byte8(c.b);
	}

	/**
	 * The same colour as AWT, alpha kept.
	 */
	public static java.awt.Color toAWTColor(Color c) {
		return new java.awt.Color(byte8(c.r), byte8(c.g), byte8(c.b), byte8(c.a));
	}

	/**
	 * Envelope from its lower corner and its width and height (not the upper corner).
	 */
	public static ReferencedEnvelope envelope(CoordinateReferenceSystem crs, double x, double y, double w, double h) {
		// Example: x=10, y=40, w=2, h=3 spans x 10..12 and y 40..43.
		return new ReferencedEnvelope(x, x + w, y, y + h, crs);
	}

	private static int byte8(float v) {
		// Clamping comes before scaling, so a component outside 0..1 cannot spill into the
		// neighbouring byte.
		return Math.round(Math.min(1f, Math.max(0f, v)) * 255);
	}
}
