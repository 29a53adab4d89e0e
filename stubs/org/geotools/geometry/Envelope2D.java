/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.geometry;

import java.awt.geom.Rectangle2D;

import org.opengis.geometry.BoundingBox;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A rectangle in a coordinate system. */
public class Envelope2D extends Rectangle2D.Double implements BoundingBox {
	private static final long serialVersionUID = 1L;

	private final CoordinateReferenceSystem crs;

	public Envelope2D(CoordinateReferenceSystem crs, Rectangle2D rect) {
		super(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		this.crs = crs;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return crs;
	}
}
