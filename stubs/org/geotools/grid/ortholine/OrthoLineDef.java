/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.grid.ortholine;

/** A family of grid lines: an orientation, a level and the spacing between lines. */
public class OrthoLineDef {

	private final LineOrientation orientation;
	private final int level;
	private final double spacing;

	public OrthoLineDef(LineOrientation orientation, int level, double spacing) {
		this.orientation = orientation;
		this.level = level;
		this.spacing = spacing;
	}

	public LineOrientation getOrientation() {
		return orientation;
	}

	public int getLevel() {
		return level;
	}

	public double getSpacing() {
		return spacing;
	}
}
