/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.opengis.referencing.crs;

/** A coordinate reference system; this stand-in knows only geographic lon/lat degree systems. */
public abstract class CoordinateReferenceSystem {

	private final String name;

	protected CoordinateReferenceSystem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + name + "]";
	}
}
