/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.geometry;

import java.awt.geom.Point2D;

/** A mutable 2D position, x = longitude, y = latitude. */
public class DirectPosition2D extends Point2D.Double {
	private static final long serialVersionUID = 1L;

	public DirectPosition2D() {
	}

	public DirectPosition2D(double x, double y) {
		super(x, y);
	}
}
