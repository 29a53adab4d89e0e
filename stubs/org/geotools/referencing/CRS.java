/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.referencing;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

/** Entry points for coordinate systems and transforms. */
public final class CRS {

	private CRS() {
	}

	/** Axis order is always x = longitude, y = latitude in this stand-in. */
	public static CRSAuthorityFactory getAuthorityFactory(boolean longitudeFirst) {
		return new CRSAuthorityFactory();
	}

	/** The transform between two geographic systems (identity); anything else fails. */
	public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target,
			boolean lenient) throws FactoryException {
		// Only geographic pairs pass, as identity; GeoTools also transforms projected systems.
		if (!(source instanceof DefaultGeographicCRS) || !(target instanceof DefaultGeographicCRS)) {
			throw new FactoryException("No transform from " + source + " to " + target);
		}
		return new MathTransform(source, target);
	}
}
