/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

/** Rules applied in order. */
public class FeatureTypeStyle {

	private final List<Rule> rules = new ArrayList<>();

	public List<Rule> rules() {
		return rules;
	}
}
