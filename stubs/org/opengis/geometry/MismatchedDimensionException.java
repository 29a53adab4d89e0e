/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.geometry;

/** A position has not the dimension a transform expects. */
public class MismatchedDimensionException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public MismatchedDimensionException(String message) {
		super(message);
	}
}
