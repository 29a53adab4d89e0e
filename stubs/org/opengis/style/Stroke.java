/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.style;

import org.opengis.filter.expression.Expression;

/** How lines are drawn: a colour (java.awt.Color) and a width in pixels (a number). */
public abstract class Stroke {

	private Expression color, width;

	public Expression getColor() {
		return color;
	}

	public void setColor(Expression color) {
		this.color = color;
	}

	public Expression getWidth() {
		return width;
	}

	public void setWidth(Expression width) {
		this.width = width;
	}
}
