/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

/** Draws a label, the label expression evaluated on the feature, with a fill colour and a font. */
public class TextSymbolizer extends Symbolizer {

	private final Fill fill;
	private final Font[] fonts;
	private final Expression label;
	private LinePlacement labelPlacement;

	public TextSymbolizer(Fill fill, Font[] fonts, Expression label, LinePlacement labelPlacement) {
		this.fill = fill;
		this.fonts = fonts;
		this.label = label;
		this.labelPlacement = labelPlacement;
	}

	public Fill getFill() {
		return fill;
	}

	public Font[] getFonts() {
		return fonts;
	}

	public Expression getLabel() {
		return label;
	}

	public LinePlacement getLabelPlacement() {
		return labelPlacement;
	}

	public void setLabelPlacement(LinePlacement labelPlacement) {
		this.labelPlacement = labelPlacement;
	}
}
