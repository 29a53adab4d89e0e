package midas.visual.gis;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import midas.core.spatial.AOI;
import midas.core.util.Tuple;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.decorators.FontType;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.Misc;
import midas.visual.util.XWilkinson;
import midas.visual.util.XWilkinson.Label;

import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.grid.Lines;
import org.geotools.grid.ortholine.LineOrientation;
import org.geotools.grid.ortholine.OrthoLineDef;
import org.geotools.map.FeatureLayer;
import org.geotools.map.MapContent;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Font;
import org.geotools.styling.LinePlacement;
import org.geotools.styling.Rule;
import org.geotools.styling.SLD;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.TextSymbolizer;
import org.opengis.filter.FilterFactory;
import org.opengis.filter.expression.Expression;
import org.opengis.filter.expression.Function;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * GIS coordinates grid layer for Java2D.
 *
 */
@Layer.LayerRenderer(confType=CoordGridLayerConf.class, contextType=Java2DRenderingContext.class)
public class GdxCoordGridLayer implements Layer<CoordGridLayerConf> {

	/** The coordinate vertex spacing. Smaller values give smoother lines. */
	private static final double COORD_VERTEX_SPACING = 0.1;

	@Override
	public Object render(CoordGridLayerConf conf, IRenderingContext context, DataContext dataCtx) {
		Java2DRenderingContext ctx = (Java2DRenderingContext)context;

		// The grid is always built in WGS84 degrees, whatever projection the view uses.
		DefaultGeographicCRS crs = DefaultGeographicCRS.WGS84;
		AOI aoi = ctx.getAoi();
		// Misc.envelope takes a width and height, not a max corner, so spans are passed.
		ReferencedEnvelope bounds = Misc.envelope(crs,
				aoi.getMinLon(), aoi.getMinLat(),
				aoi.getMaxLon() - aoi.getMinLon(), aoi.getMaxLat() - aoi.getMinLat());
		FeatureLayer gridLayer = createGridLayer(conf, ctx, crs, bounds);
		MapContent map = new MapContent();
		try {
			map.addLayer(gridLayer);
			StreamingRenderer draw = new StreamingRenderer();
			draw.setMapContent(map);
			Rectangle drawArea = new Rectangle(0, 0, ctx.getWidth(), ctx.getHeight());
			ReferencedEnvelope mapArea = map.getMaxBounds();
			// The drawn area is the AOI itself, not the wider grid envelope, so lines beyond it
			// are cut off.
			mapArea.setBounds(bounds);
			draw.paint(ctx.getCanvas().g2d(), drawArea, mapArea);
		}
		finally {
			// Disposing the map content releases the layer even if painting throws.
			map.dispose();
		}
		return null;
	}

	/**
	 * Creates the grid layer features.
	 *
	 * @param conf the conf
	 * @param ctx the context
	 * @param crs the coordinate system
	 * @param bounds the viewport
	 * @return the grid layer
	 */
	private static FeatureLayer createGridLayer(CoordGridLayerConf conf, Java2DRenderingContext ctx,
			CoordinateReferenceSystem crs, ReferencedEnvelope bounds) {
		Tuple<Label, Label> pretty = prettyTicks(conf, ctx, bounds);
		Label prettyX = pretty.getA();
		Label prettyY = pretty.getB();
		// The remainder finds how far the left edge lies past a multiple of the step, e.g. minX
		// 13.7 with step 5 gives 3.7. For negative minX the remainder is negative, so a step is
		// added, e.g. -13.7 gives 1.3 and the lines start at -15.
		double prettyOffsetX = bounds.getMinX() % prettyX.getStep();
		double prettyOffsetY = bounds.getMinY() % prettyY.getStep();
		if (prettyOffsetX < 0) prettyOffsetX += prettyX.getStep();
		if (prettyOffsetY < 0) prettyOffsetY += prettyY.getStep();
		// Create a new envelope, aligned to the pretty interval.
		ReferencedEnvelope linesEnvelope = Misc.envelope(crs,
				bounds.getMinX() - prettyOffsetX,
				bounds.getMinY() - prettyOffsetY,
				bounds.getWidth() + prettyOffsetX,
				bounds.getHeight() + prettyOffsetY);
		// Both orientations use level 1; horizontal lines are spaced by the y step and vertical
		// lines by the x step.
		List<OrthoLineDef> lineDefs = Arrays.asList(
					new OrthoLineDef(LineOrientation.HORIZONTAL, 1, prettyY.getStep()),
					new OrthoLineDef(LineOrientation.VERTICAL, 1, prettyX.getStep())
				);
		FilterFactory ff = CommonFactoryFinder.getFilterFactory();
		SimpleFeatureSource featureSource = Lines.createOrthoLines(
				linesEnvelope,	lineDefs, COORD_VERTEX_SPACING);
		Style lineStyle = SLD.createLineStyle(Misc.toAWTColor(conf.getGridColor()), conf.getStrokeWidth());
		TextSymbolizer text = createAxisTicks(conf, ctx, ff);
		FeatureTypeStyle fts0 = lineStyle.featureTypeStyles().get(0);
		Rule rule0 = fts0.rules().get(0);
		// The labels are added to the first rule of the line style so each line carries its own
		// value label.
		rule0.symbolizers().add(text);
		return new FeatureLayer(featureSource, lineStyle);
	}

	/**
	 * Create the axis ticks.
	 *
	 * @param conf the conf
	 * @param ctx the context
	 * @param ff the filter factory for data maping to the entities attributes
	 * @return the text symbolizer
	 */
	private static TextSymbolizer createAxisTicks(CoordGridLayerConf conf,
			Java2DRenderingContext ctx, FilterFactory ff) {
		final double LABEL_OFFSET = -10;
		StyleBuilder sb = new StyleBuilder();
		Font font = sb.createFont(ctx.getResources().getFont(conf.getFont()==null ? FontType.axis : conf.getFont()));
		// Labels show at most two decimals, from the value attribute of each ortho line.
		Function format = ff.function("NumberFormat", sb.literalExpression("#.##"), ff.property("value"));
		TextSymbolizer text = sb.createTextSymbolizer(
				sb.createFill(Misc.toAWTColor(conf.getTextColor()), conf.getTextColor().a),
				new Font[] {font}, null, format, null,  null);
		// The negative offset moves labels off the line they annotate.
		LinePlacement lp = sb.createLinePlacement(ff.literal(LABEL_OFFSET));
		lp.setAligned(true);
		// A 100 pixel initial gap keeps the first label away from the line end; labels then repeat
		// with a 10 pixel gap.
		lp.setInitialGap(ff.literal(100));
		lp.setGap(ff.literal(10));
		lp.setRepeated(true);
		text.setLabelPlacement(lp);
		return text;
	}

	/**
	 * Adjust the minimum and maximum values of an axis range for more attractive 
	 * ticks.
	 * 
	 * @param conf layer configuration, provides the target pixel per tick
	 * @param min the minimal possible axis value
	 * @param max the maximal possible axis value
	 * @param px axis length in pixels
	 * @return the axis adjusted and ticked label
	 */
	private static Label prettyAxisTicks(CoordGridLayerConf conf, double min, double max, int px) {
		// Integer division: a 500 px axis at 100 px per tick gives 5, before rounding. Zero pixels
		// per tick would throw.
		int nticks = Math.round(px / conf.getTargetPixelsPerTick());
		// At least four ticks are requested, two above the pixel estimate, e.g. 5 becomes 7.
		nticks = Math.max(nticks + 2, 4);
		XWilkinson xwilkinson = XWilkinson.forDegrees();
		xwilkinson.setLoose(false);
		Label labels = xwilkinson.search(min, max, nticks);
		// If the chosen start is above the data minimum, one step is taken back so the first tick
		// covers the axis start.
		if (labels.getMin() > labels.getDmin()) {
			labels.setMin(labels.getMin() - labels.getStep());
		}
		return labels;
	}

	/**
	 * Pretty ticks.
	 *
	 * @param conf layer configuration
	 * @param ctx the rendering context
	 * @param gridBounds viewport
	 * @return the tuple of x and y axises
	 */
	private static Tuple<Label, Label> prettyTicks(CoordGridLayerConf conf, 
			Java2DRenderingContext ctx, ReferencedEnvelope gridBounds) {
		// Align the easy axis (Y for wide AOI, X otherwise)
		// and render the second one base on the easy
		// leaving the another axis ticks irregular to cover all grid
		if (ctx.getWidth() < ctx.getHeight()) {
			// The shorter axis gets the pretty step and the other reuses it, so grid cells stay
			// square in degrees.
			Label xLabels = prettyAxisTicks(conf, gridBounds.getMinX(), gridBounds.getMaxX(), ctx.getWidth());
			// Same remainder alignment as in createGridLayer, so the derived axis starts on a step
			// multiple.
			double yOffset = gridBounds.getMinY() % xLabels.getStep();
			double yMin = gridBounds.getMinY() - yOffset;
			double yMax = gridBounds.getMaxY();
			Label yLabels = new Label(yMin, yMax, xLabels.getStep(), 0, gridBounds.getMinY(), gridBounds.getMaxY());
			return new Tuple<>(xLabels, yLabels);
		}
		else {
			Label yLabels = prettyAxisTicks(conf, gridBounds.getMinY(), gridBounds.getMaxY(), ctx.getHeight());
			double xOffset = gridBounds.getMinX() % yLabels.getStep();
			double xMin = gridBounds.getMinX() - xOffset;
			double xMax = gridBounds.getMaxX();
			Label xLabels = new Label(xMin, xMax, yLabels.getStep(), 0, gridBounds.getMinX(), gridBounds.getMaxX());
			return new Tuple<>(xLabels, yLabels);
		}
	}
}
