/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.factory;

import org.opengis.filter.FilterFactory;

/** Gives the factories. */
public final class CommonFactoryFinder {

	private static final FilterFactory FILTER_FACTORY = new FilterFactory();

	private CommonFactoryFinder() {
	}

	public static FilterFactory getFilterFactory() {
		return FILTER_FACTORY;
	}
}
