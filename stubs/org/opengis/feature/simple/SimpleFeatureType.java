/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.feature.simple;

import java.util.Arrays;
import java.util.List;

/** A feature type: a name and attribute names; the first attribute is the default geometry. */
public class SimpleFeatureType {

	private final String typeName;
	private final List<String> attributeNames;

	public SimpleFeatureType(String typeName, String... attributeNames) {
		this.typeName = typeName;
		this.attributeNames = Arrays.asList(attributeNames);
	}

	public String getTypeName() {
		return typeName;
	}

	/** The index of the named attribute, or -1. */
	public int indexOf(String name) {
		return attributeNames.indexOf(name);
	}

	public int getAttributeCount() {
		return attributeNames.size();
	}
}
