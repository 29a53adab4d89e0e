/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import java.awt.Color;

import org.geotools.factory.CommonFactoryFinder;
import org.opengis.filter.FilterFactory;

/** Style shortcuts. */
public final class SLD {

	private SLD() {
	}

	/** A style of one rule with one line symbolizer of the given colour and width. */
	public static Style createLineStyle(Color color, float width) {
		StyleBuilder sb = new StyleBuilder();
		FilterFactory ff = CommonFactoryFinder.getFilterFactory();
		LineSymbolizer line = sb.createLineSymbolizer();
		line.getStroke().setColor(ff.literal(color));
		line.getStroke().setWidth(ff.literal(width));
		Style style = sb.createStyle();
		style.featureTypeStyles().add(sb.createFeatureTypeStyle("Feature", sb.createRule(line)));
		return style;
	}
}
