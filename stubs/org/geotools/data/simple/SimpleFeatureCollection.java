/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data.simple;

import java.util.List;

import org.opengis.feature.simple.SimpleFeature;

/** An in-memory feature collection that can be iterated any number of times. */
public class SimpleFeatureCollection {

	protected final List<SimpleFeature> features;

	public SimpleFeatureCollection(List<SimpleFeature> features) {
		this.features = features;
	}

	public SimpleFeatureIterator features() {
		return new SimpleFeatureIterator(features.iterator());
	}

	public int size() {
		return features.size();
	}
}
