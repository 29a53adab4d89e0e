/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.geometry.jts;

import org.opengis.geometry.BoundingBox;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import com.vividsolutions.jts.geom.Envelope;

/** A JTS envelope tagged with its coordinate system. */
public class ReferencedEnvelope extends Envelope implements BoundingBox {
	private static final long serialVersionUID = 1L;

	private final CoordinateReferenceSystem crs;

	/** An empty envelope. */
	public ReferencedEnvelope(CoordinateReferenceSystem crs) {
		this.crs = crs;
	}

	public ReferencedEnvelope(double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs) {
		super(x1, x2, y1, y2);
		this.crs = crs;
	}

	/** Takes the other box's extent and keeps this envelope's system. */
	public void setBounds(BoundingBox box) {
		init(box.getMinX(), box.getMaxX(), box.getMinY(), box.getMaxY());
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return crs;
	}
}
