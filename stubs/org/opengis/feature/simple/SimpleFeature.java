/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.feature.simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A feature: an id and one value per attribute of its type (index 0 = default geometry). */
public class SimpleFeature {

	private final SimpleFeatureType type;
	private final String id;
	private final List<Object> values;

	public SimpleFeature(SimpleFeatureType type, String id, Object... values) {
		this.type = type;
		this.id = id;
		this.values = new ArrayList<>(Arrays.asList(values));
	}

	public String getID() {
		return id;
	}

	public SimpleFeatureType getFeatureType() {
		return type;
	}

	/** A copy of the attribute values. */
	public List<Object> getAttributes() {
		return new ArrayList<>(values);
	}

	public void setAttributes(List<Object> attributes) {
		for (int i = 0; i < values.size(); i++) {
			values.set(i, attributes.get(i));
		}
	}

	/** The named attribute's value, null for an unknown name. */
	public Object getAttribute(String name) {
		int i = type.indexOf(name);
		return i < 0 ? null : values.get(i);
	}

	public Object getDefaultGeometry() {
		// This is the first value, geometry or not; GeoTools reads the type's geometry attribute.
		return values.get(0);
	}

	public void setDefaultGeometry(Object geometry) {
		values.set(0, geometry);
	}
}
