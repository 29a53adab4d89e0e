/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data.simple;

import java.util.Collections;
import java.util.Iterator;

import org.opengis.feature.simple.SimpleFeature;

/** Iterates over features; after close it has no more. */
public class SimpleFeatureIterator {

	private Iterator<SimpleFeature> it;

	public SimpleFeatureIterator(Iterator<SimpleFeature> it) {
		this.it = it;
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public SimpleFeature next() {
		return it.next();
	}

	public void close() {
		it = Collections.emptyIterator();
	}
}
