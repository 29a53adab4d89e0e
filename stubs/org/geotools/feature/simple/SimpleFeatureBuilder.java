/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.feature.simple;

import java.util.concurrent.atomic.AtomicLong;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/** Builds features. */
public final class SimpleFeatureBuilder {

	private static final AtomicLong NEXT_ID = new AtomicLong();

	private SimpleFeatureBuilder() {
	}

	/** A feature of the type with all attributes null; a null id gets a new unique one. */
	public static SimpleFeature template(SimpleFeatureType type, String featureId) {
		String id = featureId != null ? featureId : type.getTypeName() + ".new" + NEXT_ID.incrementAndGet();
		// Attributes stay null here; GeoTools fills each with its descriptor's default value.
		return new SimpleFeature(type, id, new Object[type.getAttributeCount()]);
	}
}
