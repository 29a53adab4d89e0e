/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.filter.expression;

/** A named function of other expressions. */
public interface Function extends Expression {
}
