/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.referencing.crs;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.FactoryException;

/** Creates coordinate systems from authority codes; knows EPSG:4326 (longitude first). */
public class CRSAuthorityFactory {

	public CoordinateReferenceSystem createCoordinateReferenceSystem(String code) throws FactoryException {
		if ("EPSG:4326".equalsIgnoreCase(code.trim())) {
			// This gives longitude first; the GeoTools EPSG factory gives 4326 latitude first.
			return DefaultGeographicCRS.WGS84;
		}
		throw new FactoryException("No coordinate reference system for code " + code);
	}
}
