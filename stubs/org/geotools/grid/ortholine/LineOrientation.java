/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.grid.ortholine;

/** HORIZONTAL lines have a constant latitude (y), VERTICAL ones a constant longitude (x). */
public enum LineOrientation {
	HORIZONTAL, VERTICAL
}
