/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.filter.expression;

/** A value computed from a feature (or from nothing, for a literal). */
public interface Expression {
	Object evaluate(Object feature);
}
