/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

/** How a feature is drawn: {@link LineSymbolizer} or {@link TextSymbolizer}. */
public abstract class Symbolizer {
}
