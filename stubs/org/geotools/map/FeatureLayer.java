/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.map;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.styling.Style;

import com.vividsolutions.jts.geom.Geometry;

/** Features drawn with a style. */
public class FeatureLayer extends Layer {

	private final SimpleFeatureCollection features;
	private final Style style;

	public FeatureLayer(SimpleFeatureSource source, Style style) {
		this(features(source), style);
	}

	public FeatureLayer(SimpleFeatureCollection features, Style style) {
		this.features = features;
		this.style = style;
	}

	private static SimpleFeatureCollection features(SimpleFeatureSource source) {
		try {
			return source.getFeatures();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public SimpleFeatureCollection getFeatures() {
		return features;
	}

	public Style getStyle() {
		return style;
	}

	@Override
	public ReferencedEnvelope getBounds() {
		// This stub always tags the bounds as WGS84 and builds them from the features' geometries;
		// GeoTools takes a layer's bounds from its feature source, in that source's coordinate
		// system.
		ReferencedEnvelope bounds = new ReferencedEnvelope(DefaultGeographicCRS.WGS84);
		SimpleFeatureIterator it = features.features();
		while (it.hasNext()) {
			Object geometry = it.next().getDefaultGeometry();
			if (geometry != null) {
				bounds.expandToInclude(((Geometry) geometry).getEnvelopeInternal());
			}
		}
		return bounds;
	}
}
