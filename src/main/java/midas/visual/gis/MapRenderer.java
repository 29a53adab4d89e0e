/*
 * Draws a feature collection as lines into a Java2D Graphics2D with the GeoTools streaming
 * renderer. Each renderMap call builds a fresh MapContent holding one feature layer styled from
 * the configuration. It then sets the visible area to the AOI's lon/lat box, paints onto a
 * canvas-sized rectangle and disposes the content. The latest MapContent is kept in a field so
 * that dispose can release it.
 */
package midas.visual.gis;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import midas.core.spatial.AOI;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.Misc;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.geometry.Envelope2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.StrokeImpl;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.opengis.filter.FilterFactory;
import org.opengis.geometry.BoundingBox;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class MapRenderer {

	private MapContent mapContent;
	private SimpleFeatureCollection featureSource;

	public MapRenderer(SimpleFeatureCollection featureSource) {
		this.featureSource = featureSource;
	}

	public void renderMap(PoliticalMapLayerConf config, Java2DRenderingContext ctx, AOI aoi) {

		renderMap(ctx.getCanvas().g2d(), config, aoi, ctx.getWidth(), ctx.getHeight());
	}

	public void renderMap(Graphics2D g2d, PoliticalMapLayerConf config, AOI aoi, int width, int height) {

		Rectangle rect = new Rectangle(0, 0, width, height);

		// The centre minus half the span is the minimum again, so the rectangle built below covers
		// exactly the AOI, with lon on x and lat on y.
		double latSpan = aoi.getMaxLat() - aoi.getMinLat();
		double lonSpan = aoi.getMaxLon() - aoi.getMinLon();

		double latCenter = aoi.getMinLat() + latSpan * 0.5;
		double lonCenter = aoi.getMinLon() + lonSpan * 0.5;

		// Create a map content and add our features to it
		mapContent = new MapContent();

		// create the style for the map
		Style style = createStyle(featureSource, config);

		Layer layer = new FeatureLayer(featureSource, style);
		mapContent.addLayer(layer);

		// Now display the map
		GTRenderer draw = new StreamingRenderer();
		draw.setMapContent(mapContent);

		// The envelope below carries no CRS.
		CoordinateReferenceSystem mapCRS = null;

		ReferencedEnvelope mapArea = mapContent.getMaxBounds();
		BoundingBox box = new Envelope2D(mapCRS,
				new Rectangle2D.Double(lonCenter - lonSpan / 2.0, latCenter - latSpan / 2.0, lonSpan, latSpan));

		// The layers' full extent from getMaxBounds is replaced by the AOI box, so only that area
		// is mapped onto rect.
		mapArea.setBounds(box);

		draw.paint(g2d, rect, mapArea);
		mapContent.dispose();

	}

	/**
	 * Builds one rule with a line symbolizer and no filter, so every feature gets the same stroke
	 * width and colour from the config.
	 */
	static Style createStyle(SimpleFeatureCollection featureSource, PoliticalMapLayerConf config) {

		StyleBuilder styleBuilder = new StyleBuilder();
		Style style = styleBuilder.createStyle();
		FilterFactory ff = CommonFactoryFinder.getFilterFactory();

		LineSymbolizer lineSymbolizer = styleBuilder.createLineSymbolizer();

		Stroke stroke = new StrokeImpl() {
		};
		stroke.setWidth(ff.literal(config.getBorderWidth()));
		stroke.setColor(ff.literal(Misc.toAWTColor(config.getBorderColor())));
		lineSymbolizer.setStroke(stroke);

		// create the style rule that will use the line symbolizer
		Rule rule = styleBuilder.createRule(lineSymbolizer);

		// create the feature type style and add it to the style object
		FeatureTypeStyle featureTypeStyle = styleBuilder.createFeatureTypeStyle("Feature", rule);
		style.featureTypeStyles().add(featureTypeStyle);
		return style;
	}

	/**
	 * Needs renderMap to have run at least once, since mapContent is null before that.
	 */
	public void dispose()
	{
		mapContent.dispose();
	}
}
