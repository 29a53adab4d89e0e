/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.referencing.operation;

import org.geotools.geometry.DirectPosition2D;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * A transform between two geographic lon/lat degree systems: both share the axes and units, so
 * positions are copied unchanged (identity).
 */
public class MathTransform {

	private final CoordinateReferenceSystem source, target;

	public MathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target) {
		this.source = source;
		this.target = target;
	}

	/** Writes the transformed src into dst and returns dst. */
	public DirectPosition2D transform(DirectPosition2D src, DirectPosition2D dst) throws TransformException {
		dst.setLocation(src.x, src.y);
		return dst;
	}

	public MathTransform inverse() {
		return new MathTransform(target, source);
	}
}
