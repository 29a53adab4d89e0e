/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.geometry.jts;

import org.geotools.geometry.DirectPosition2D;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;
import com.vividsolutions.jts.geom.Geometry;

/** JTS geometry helpers. */
public final class JTS {

	private JTS() {
	}

	/** Returns a copy of the geometry with every coordinate transformed; the input is unchanged. */
	public static Geometry transform(Geometry geometry, final MathTransform transform) throws TransformException {
		Geometry copy = (Geometry) geometry.clone();
		final DirectPosition2D in = new DirectPosition2D(), out = new DirectPosition2D();
		final TransformException[] failure = new TransformException[1];
		copy.apply(new CoordinateSequenceFilter() {
			@Override
			public void filter(CoordinateSequence seq, int i) {
				Coordinate c = seq.getCoordinate(i);
				in.setLocation(c.x, c.y);
				try {
					transform.transform(in, out);
				} catch (TransformException e) {
					failure[0] = e;
					return;
				}
				seq.setOrdinate(i, 0, out.x);
				seq.setOrdinate(i, 1, out.y);
			}

			@Override
			public boolean isDone() {
				return failure[0] != null;
			}

			@Override
			public boolean isGeometryChanged() {
				return true;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return copy;
	}
}
