/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import java.awt.Color;

import org.geotools.factory.CommonFactoryFinder;
import org.opengis.filter.expression.Expression;

/** Builds styling objects. */
public class StyleBuilder {

	public Style createStyle() {
		return new Style();
	}

	public LineSymbolizer createLineSymbolizer() {
		LineSymbolizer symbolizer = new LineSymbolizer();
		// This stroke has no colour or width, where the GeoTools builder gives a black stroke one
		// pixel wide.
		symbolizer.setStroke(new StrokeImpl());
		return symbolizer;
	}

	public Rule createRule(Symbolizer symbolizer) {
		Rule rule = new Rule();
		rule.symbolizers().add(symbolizer);
		return rule;
	}

	/** All features get the rule: the type name is not matched. */
	public FeatureTypeStyle createFeatureTypeStyle(String featureTypeName, Rule rule) {
		FeatureTypeStyle style = new FeatureTypeStyle();
		style.rules().add(rule);
		return style;
	}

	public Font createFont(java.awt.Font font) {
		return new Font(font);
	}

	public Expression literalExpression(Object value) {
		return CommonFactoryFinder.getFilterFactory().literal(value);
	}

	public Fill createFill(Color color, double opacity) {
		return new Fill(color, opacity);
	}

	/** The halo and geometry property are not supported: labels go on the default geometry. */
	public TextSymbolizer createTextSymbolizer(Fill fill, Font[] fonts, Object halo, Expression label,
			LinePlacement placement, String geometryPropertyName) {
		return new TextSymbolizer(fill, fonts, label, placement);
	}

	public LinePlacement createLinePlacement(Expression perpendicularOffset) {
		return new LinePlacement(perpendicularOffset);
	}
}
