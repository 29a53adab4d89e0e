/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

/** Symbolizers applied to every feature. */
public class Rule {

	private final List<Symbolizer> symbolizers = new ArrayList<>();

	public List<Symbolizer> symbolizers() {
		return symbolizers;
	}
}
