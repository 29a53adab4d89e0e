/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data.simple;

import java.io.IOException;

/** A source of features, a view of one collection. */
public class SimpleFeatureSource {

	private final SimpleFeatureCollection collection;

	public SimpleFeatureSource(SimpleFeatureCollection collection) {
		this.collection = collection;
	}

	/** The live collection (not a copy). */
	public SimpleFeatureCollection getFeatures() throws IOException {
		return collection;
	}
}
