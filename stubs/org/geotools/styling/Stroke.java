/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

/** How lines are drawn. */
public abstract class Stroke extends org.opengis.style.Stroke {
}
