/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data.collection;

import java.util.ArrayList;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.opengis.feature.simple.SimpleFeature;

/** A growable in-memory collection. */
public class TreeSetFeatureCollection extends SimpleFeatureCollection {

	public TreeSetFeatureCollection() {
		// Kept in insertion order in a list, unlike GeoTools, which sorts by feature id.
		super(new ArrayList<>());
	}

	public boolean add(SimpleFeature feature) {
		return features.add(feature);
	}
}
