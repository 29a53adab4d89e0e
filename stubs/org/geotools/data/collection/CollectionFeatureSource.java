/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data.collection;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;

/** A source over a collection that may still grow: it sees later additions. */
public class CollectionFeatureSource extends SimpleFeatureSource {

	public CollectionFeatureSource(SimpleFeatureCollection collection) {
		super(collection);
	}
}
