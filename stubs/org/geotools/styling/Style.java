/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

/** Feature type styles applied in order. */
public class Style {

	private final List<FeatureTypeStyle> featureTypeStyles = new ArrayList<>();

	public List<FeatureTypeStyle> featureTypeStyles() {
		return featureTypeStyles;
	}
}
