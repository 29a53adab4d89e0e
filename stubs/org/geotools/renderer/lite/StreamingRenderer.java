/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.renderer.lite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.LinePlacement;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.expression.Expression;
import org.opengis.style.Stroke;

import com.vividsolutions.jts.awt.PointTransformation;
import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Draws the feature layers of a map content with Java2D: the map area (lon/lat) is stretched onto
 * the paint rectangle, north up, east right. Line symbolizers stroke lines and polygon rings, text
 * symbolizers draw one label per feature along its (first) line.
 */
public class StreamingRenderer implements GTRenderer {

	private MapContent mapContent;

	@Override
	public void setMapContent(MapContent mapContent) {
		this.mapContent = mapContent;
	}

	/** Draws on a copy of the graphics, clipped to the paint area; the caller's state is kept. */
	@Override
	public void paint(Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea) {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			g.clip(paintArea);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			double sx = paintArea.width / mapArea.getWidth(), sy = paintArea.height / mapArea.getHeight();
			PointTransformation toScreen = (c, p) -> p.setLocation(paintArea.x + (c.x - mapArea.getMinX()) * sx,
					paintArea.y + (mapArea.getMaxY() - c.y) * sy);
			for (Layer layer : mapContent.layers()) {
				// Only feature layers are handled here: any other layer fails this cast, whereas
				// GeoTools also renders non-feature layers.
				FeatureLayer features = (FeatureLayer) layer;
				for (FeatureTypeStyle fts : features.getStyle().featureTypeStyles()) {
					for (Rule rule : fts.rules()) {
						// Rule filters and scale ranges are not checked, so every symbolizer meets
						// every feature; GeoTools applies both.
						for (Symbolizer symbolizer : rule.symbolizers()) {
							SimpleFeatureIterator it = features.getFeatures().features();
							while (it.hasNext()) {
								SimpleFeature feature = it.next();
								Geometry geometry = (Geometry) feature.getDefaultGeometry();
								if (geometry == null) {
									continue;
								}
								// Every symbolizer that is not a line symbolizer is cast to a text
								// symbolizer, where GeoTools also draws polygon, point and raster
								// symbolizers.
								if (symbolizer instanceof LineSymbolizer) {
									drawLines(g, (LineSymbolizer) symbolizer, feature, geometry, toScreen);
								} else {
									// Labels are drawn at once, in feature order, and may overlap;
									// GeoTools collects them and places them after all features.
									drawLabel(g, (TextSymbolizer) symbolizer, feature, geometry, toScreen, paintArea);
								}
							}
							it.close();
						}
					}
				}
			}
		} finally {
			g.dispose();
		}
	}

	private static Object eval(Expression e, SimpleFeature feature, Object fallback) {
		Object value = e == null ? null : e.evaluate(feature);
		return value == null ? fallback : value;
	}

	private static void drawLines(Graphics2D g, LineSymbolizer line, SimpleFeature feature, Geometry geometry,
			PointTransformation toScreen) {
		Stroke stroke = line.getStroke();
		g.setColor((Color) eval(stroke.getColor(), feature, Color.BLACK));
		float width = ((Number) eval(stroke.getWidth(), feature, 1)).floatValue();
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(new ShapeWriter(toScreen).toShape(geometry));
	}

	/**
	 * The label starts initial-gap pixels along the line's part inside the paint area, shifted by
	 * the perpendicular offset (negative: below the line, or right of it when it runs up) and
	 * turned along the line when aligned, kept upright. A line shorter than the gap gets no label.
	 */
	private static void drawLabel(Graphics2D g, TextSymbolizer text, SimpleFeature feature, Geometry geometry,
			PointTransformation toScreen, Rectangle area) {
		Object label = eval(text.getLabel(), feature, null);
		if (label == null) {
			return;
		}
		if (text.getFonts() != null && text.getFonts().length > 0 && text.getFonts()[0].getFont() != null) {
			g.setFont(text.getFonts()[0].getFont());
		}
		g.setColor(text.getFill() == null ? Color.BLACK : text.getFill().toColor());
		LinePlacement lp = text.getLabelPlacement();
		double gap = lp == null ? 0 : ((Number) eval(lp.getInitialGap(), feature, 0)).doubleValue();
		double offset = lp == null ? 0 : ((Number) eval(lp.getPerpendicularOffset(), feature, 0)).doubleValue();

		Geometry first = geometry.getGeometryN(0);
		Coordinate[] cs = first instanceof Polygon ? ((Polygon) first).getExteriorRing().getCoordinates()
				: first.getCoordinates();
		Point2D a = new Point2D.Double(), b = new Point2D.Double();
		toScreen.transform(cs[0], b);
		for (int i = 1; i < cs.length; i++) {
			a.setLocation(b);
			toScreen.transform(cs[i], b);
			double length = a.distance(b);
			double[] in = clip(a, b, area);
			if (in == null || (in[1] - in[0]) * length < gap || length == 0) {
				gap -= in == null ? 0 : (in[1] - in[0]) * length;
				continue;
			}
			double t = in[0] + gap / length;
			double angle = lp != null && lp.isAligned() ? Math.atan2(b.getY() - a.getY(), b.getX() - a.getX()) : 0;
			if (Math.abs(angle) > Math.PI / 2) {
				angle += Math.PI;
			}
			Graphics2D lg = (Graphics2D) g.create();
			lg.translate(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t);
			lg.rotate(angle);
			lg.drawString(label.toString(), 0f, (float) (offset < 0 ? -offset + lg.getFontMetrics().getAscent() : -offset));
			lg.dispose();
			return;
		}
	}

	/** The parameter range {t0, t1} of segment a-b inside the rectangle (Liang-Barsky), or null. */
	private static double[] clip(Point2D a, Point2D b, Rectangle r) {
		double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
		double[] p = { -dx, dx, -dy, dy };
		double[] q = { a.getX() - r.getMinX(), r.getMaxX() - a.getX(), a.getY() - r.getMinY(), r.getMaxY() - a.getY() };
		double t0 = 0, t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) {
					return null;
				}
			} else if (p[i] < 0) {
				t0 = Math.max(t0, q[i] / p[i]);
			} else {
				t1 = Math.min(t1, q[i] / p[i]);
			}
		}
		return t0 <= t1 ? new double[] { t0, t1 } : null;
	}
}
