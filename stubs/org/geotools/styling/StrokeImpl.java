/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

/** A stroke with no colour and width until they are set. */
public class StrokeImpl extends Stroke {
}
