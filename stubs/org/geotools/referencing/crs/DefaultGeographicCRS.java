/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** A geographic system in degrees, x = longitude, y = latitude. */
public class DefaultGeographicCRS extends CoordinateReferenceSystem {

	public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS("WGS84");

	public DefaultGeographicCRS(String name) {
		super(name);
	}
}
