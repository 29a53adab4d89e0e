/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.geometry;

/** An axis-aligned box (x = longitude, y = latitude). */
public interface BoundingBox {
	double getMinX();

	double getMinY();

	double getMaxX();

	double getMaxY();
}
