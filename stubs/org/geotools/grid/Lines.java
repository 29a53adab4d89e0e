/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.grid;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.grid.ortholine.LineOrientation;
import org.geotools.grid.ortholine.OrthoLineDef;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

/** Grid line features. */
public final class Lines {

	private static final GeometryFactory GF = new GeometryFactory();

	private Lines() {
	}

	/**
	 * One line feature per multiple of each definition's spacing inside the envelope, across the
	 * whole envelope, with a vertex at least every vertexSpacing. Attributes: the_geom, level and
	 * value (the line's latitude if horizontal, its longitude if vertical).
	 */
	public static SimpleFeatureSource createOrthoLines(ReferencedEnvelope bounds, List<OrthoLineDef> lineDefs,
			double vertexSpacing) {
		SimpleFeatureType type = new SimpleFeatureType("ortholines", "the_geom", "level", "value");
		List<SimpleFeature> features = new ArrayList<>();
		for (OrthoLineDef def : lineDefs) {
			boolean horizontal = def.getOrientation() == LineOrientation.HORIZONTAL;
			double min = horizontal ? bounds.getMinY() : bounds.getMinX();
			double max = horizontal ? bounds.getMaxY() : bounds.getMaxX();
			double from = horizontal ? bounds.getMinX() : bounds.getMinY();
			double to = horizontal ? bounds.getMaxX() : bounds.getMaxY();
			double step = def.getSpacing();
			double eps = step * 1e-9;
			int n = vertexSpacing > 0 ? Math.max(1, (int) Math.ceil((to - from) / vertexSpacing)) : 1;
			for (long k = (long) Math.ceil(min / step - eps); k * step <= max + eps; k++) {
				double value = k * step;
				Coordinate[] cs = new Coordinate[n + 1];
				for (int i = 0; i <= n; i++) {
					double t = from + (to - from) * i / n;
					cs[i] = horizontal ? new Coordinate(t, value) : new Coordinate(value, t);
				}
				features.add(new SimpleFeature(type, type.getTypeName() + "." + (features.size() + 1),
						GF.createLineString(cs), def.getLevel(), value));
			}
		}
		return new SimpleFeatureSource(new SimpleFeatureCollection(features));
	}
}
