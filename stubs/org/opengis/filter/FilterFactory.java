/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.filter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.expression.Expression;
import org.opengis.filter.expression.Function;

/** Creates expressions. */
public class FilterFactory {

	public Expression literal(Object value) {
		return feature -> value;
	}

	/** The named attribute of the feature an expression is evaluated on. */
	public Expression property(String name) {
		return feature -> ((SimpleFeature) feature).getAttribute(name);
	}

	/** Knows "NumberFormat"(pattern, number): the number formatted by a DecimalFormat pattern. */
	public Function function(String name, Expression... args) {
		if (!"NumberFormat".equals(name) || args.length != 2) {
			throw new IllegalArgumentException("Unknown function " + name + " with " + args.length + " arguments");
		}
		return feature -> {
			Object value = args[1].evaluate(feature);
			DecimalFormat format = new DecimalFormat(String.valueOf(args[0].evaluate(feature)),
					DecimalFormatSymbols.getInstance(Locale.ROOT));
			return value == null ? null : format.format(value);
		};
	}
}
