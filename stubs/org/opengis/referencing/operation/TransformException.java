/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.referencing.operation;

/** A position cannot be transformed. */
public class TransformException extends Exception {
	private static final long serialVersionUID = 1L;

	public TransformException(String message) {
		super(message);
	}
}
