/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.map;

import org.geotools.geometry.jts.ReferencedEnvelope;

/** A map layer. */
public abstract class Layer {

	/** The extent of the layer's content. */
	public abstract ReferencedEnvelope getBounds();
}
