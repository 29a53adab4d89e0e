/*
 * Draws a labelled latitude/longitude grid onto a Java2D canvas for the context's area of
 * interest. render turns the AOI into a WGS84 envelope and asks createGridLayer for a GeoTools
 * feature layer. It paints that layer with a StreamingRenderer over the whole canvas, then
 * disposes the map content. createGridLayer gets a tick step from prettyTicks, which runs the
 * XWilkinson search on the shorter image side and reuses that step on the other axis. It then
 * builds ortho lines at that step over an envelope widened to a step multiple, and createAxisTicks
 * supplies the text symbolizer that prints each line's value along it.
 */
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
import org.geotools.styling.LinePlacement;
import org.geotools.styling.SLD;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.TextSymbolizer;
import org.opengis.filter.FilterFactory;
import org.opengis.filter.expression.Function;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

@Layer.LayerRenderer(confType = CoordGridLayerConf.class, contextType = Java2DRenderingContext.class)
public class CoordGridLayer implements Layer<CoordGridLayerConf> {

    /**
     * Vertex spacing, in degrees, handed to Lines.createOrthoLines for the points placed along
     * each grid line.
     */
    private static final double COORD_VERTEX_SPACING = 0.1;

    @Override public Object render(CoordGridLayerConf conf, IRenderingContext context, DataContext dataCtx)
    {
        Java2DRenderingContext ctx = (Java2DRenderingContext) context;

        final DefaultGeographicCRS crs = DefaultGeographicCRS.WGS84;

        AOI aoi = ctx.getAoi();
        // The envelope helper takes an origin plus width and height, so the spans are computed
        // from the AOI corners; longitude is x and latitude is y.
        final ReferencedEnvelope bounds = Misc.envelope(crs, aoi.getMinLon(), aoi.getMinLat(),
                aoi.getMaxLon() - aoi.getMinLon(), aoi.getMaxLat() - aoi.getMinLat());

        final FeatureLayer gridLayer = createGridLayer(conf, ctx, crs, bounds);

        MapContent map = new MapContent();

        try {
            map.addLayer(gridLayer);

            StreamingRenderer draw = new StreamingRenderer();
            draw.setMapContent(map);

            Rectangle drawArea = new Rectangle(0, 0, ctx.getWidth(), ctx.getHeight());
            // The max bounds are overwritten with the AOI so the view is exactly the AOI, not the
            // lines' envelope, which reaches up to one step further west and south.
            ReferencedEnvelope mapArea = map.getMaxBounds();
            mapArea.setBounds(bounds);

            // The map area is scaled onto the full canvas rectangle, so the grid lines up with
            // other layers drawn for the same AOI and size.
            draw.paint(ctx.getCanvas().g2d(), drawArea, mapArea);

        } finally {
            // Disposal runs in finally so the map content is released even when painting throws.
            map.dispose();
        }

        return null;
    }

    private static FeatureLayer createGridLayer(CoordGridLayerConf conf, Java2DRenderingContext ctx, CoordinateReferenceSystem crs, ReferencedEnvelope bounds) {

        // Tick values "nicely" on the axis
        Tuple<XWilkinson.Label, XWilkinson.Label> pretty = prettyTicks(conf, ctx, bounds);
        XWilkinson.Label prettyX = pretty.getA();
        XWilkinson.Label prettyY = pretty.getB();

        // Remainder of the west edge by the tick step, e.g. minX 7.3 with step 2 gives 1.3, so
        // lines start at 6.0 on a step multiple. Java % keeps the sign of minX, so for negative
        // minX a step is added, e.g. -7.3 gives 0.7 and the lines start at -8.0.
        double prettyOffsetX = bounds.getMinX() % prettyX.getStep();
        double prettyOffsetY = bounds.getMinY() % prettyY.getStep();
        if (prettyOffsetX < 0) prettyOffsetX += prettyX.getStep();
        if (prettyOffsetY < 0) prettyOffsetY += prettyY.getStep();

        // The west and south edges move back by the offset and the width and height grow by the
        // same amount, so the east and north edges stay put; e.g. minX 7.3, width 5, offset 1.3
        // gives 6.0 to 12.3.
        ReferencedEnvelope linesEnvelope = Misc.envelope(crs,
                bounds.getMinX() - prettyOffsetX,
                bounds.getMinY() - prettyOffsetY,
                bounds.getWidth() + prettyOffsetX,
                bounds.getHeight() + prettyOffsetY);

        // Horizontal lines are spaced by the Y step and vertical lines by the X step, both at
        // level 1; prettyTicks gives both axes the same step, so the spacing is equal.
        final List<OrthoLineDef> lineDefs = Arrays.asList(
                new OrthoLineDef(LineOrientation.HORIZONTAL, 1, prettyY.getStep()),
                new OrthoLineDef(LineOrientation.VERTICAL, 1, prettyX.getStep()));

        FilterFactory ff = CommonFactoryFinder.getFilterFactory();

        SimpleFeatureSource featureSource =
                Lines.createOrthoLines(linesEnvelope, lineDefs, COORD_VERTEX_SPACING);

        // The line style from SLD has one feature type style with one rule; the label symbolizer
        // is appended to that rule so every line gets both its stroke and its value label.
        Style gridStyle = SLD.createLineStyle(Misc.toAWTColor(conf.getGridColor()),
                conf.getStrokeWidth());

        TextSymbolizer text = createAxisTicks(conf, ctx, ff);
        gridStyle.featureTypeStyles().get(0).rules().get(0).symbolizers().add(text);

        return new FeatureLayer(featureSource, gridStyle);
    }

    /**
     * The tick count is px divided by the target spacing in integer arithmetic, plus two, and at
     * least 4. For example, 600 px at 150 gives 4, so 6 ticks; 599 px gives 3, so 5; 100 px gives
     * 0, so the floor of 4 applies. A target of zero throws ArithmeticException.
     */
    private static XWilkinson.Label prettyAxisTicks(CoordGridLayerConf conf, double min, double max, int px) {
        int nticks = Math.round(px / conf.getTargetPixelsPerTick());
        nticks = Math.max(nticks + 2, 4);

        XWilkinson xwilkinson = XWilkinson.forDegrees();

        // With loose off, the search may return a first tick above the range minimum; the check
        // below then moves it one step down.
        xwilkinson.setLoose(false);

        XWilkinson.Label labels = xwilkinson.search(min, max, nticks);

        // Make sure the ticks cover the entire axis
        if (labels.getMin() > labels.getDmin())
            labels.setMin(labels.getMin() - labels.getStep());

        return labels;
    }

    /**
     * createGridLayer reads only getStep from each returned label, so the second axis's label
     * mainly carries the shared step.
     */
    private static Tuple<XWilkinson.Label, XWilkinson.Label> prettyTicks(CoordGridLayerConf conf, Java2DRenderingContext ctx, ReferencedEnvelope gridBounds) {
        // the shorter image side picks the tick step, the other axis reuses it
        if (ctx.getWidth() < ctx.getHeight()) {

            XWilkinson.Label xLabels = prettyAxisTicks(conf,
                    gridBounds.getMinX(), gridBounds.getMaxX(), ctx.getWidth());

            // For example, minY 12.3 with step 5 gives offset 2.3, so the Y label starts at 10.
            double yOffset = gridBounds.getMinY() % xLabels.getStep();

            // use same ticks as X axis
            double yMin = gridBounds.getMinY() - yOffset;
            double yMax = gridBounds.getMaxY();

            // The second axis is not searched: its label takes the first axis's step and starts at
            // the range minimum rounded down by the remainder.
            XWilkinson.Label yLabels = new XWilkinson.Label(yMin, yMax,
                    xLabels.getStep(),
                    0,
                    gridBounds.getMinY(), gridBounds.getMaxY());

            return new Tuple<>(xLabels, yLabels);

        } else {
            // Equal width and height land here, so the Y axis picks the step.
            XWilkinson.Label yLabels = prettyAxisTicks(conf,
                    gridBounds.getMinY(), gridBounds.getMaxY(), ctx.getHeight());

            double xOffset = gridBounds.getMinX() % yLabels.getStep();

            // use same spacing as Y axis
            double xMin = gridBounds.getMinX() - xOffset;
            double xMax = gridBounds.getMaxX();

            XWilkinson.Label xLabels = new XWilkinson.Label(xMin, xMax,
                    yLabels.getStep(),
                    0,
                    gridBounds.getMinX(), gridBounds.getMaxX());

            return new Tuple<>(xLabels, yLabels);
        }
    }

    /**
     * Labels follow each line, offset 10 to one side, starting 100 in from the line start and
     * repeated along it with a gap of 10.
     */
    private static TextSymbolizer createAxisTicks(CoordGridLayerConf conf, Java2DRenderingContext ctx, FilterFactory ff) {
        final double LABEL_OFFSET = -10;

        StyleBuilder sb = new StyleBuilder();

        // When the conf has no font, the axis font is used.
        java.awt.Font font = ctx.getResources().getFont(conf.getFont() == null ? FontType.axis : conf.getFont());
        org.geotools.styling.Font gtFont = sb.createFont(font);

        // The ortho line features carry their coordinate in the value attribute; #.## prints at
        // most two decimals, e.g. 12.5 as 12.5 and 10.0 as 10.
        Function format = ff.function("NumberFormat",
                sb.literalExpression("#.##"),
                ff.property("value"));

        // The fill takes its alpha from the text colour. The halo, placement and geometry
        // arguments are null; placement is set just below and the default geometry is used.
        TextSymbolizer text = sb.createTextSymbolizer(
                sb.createFill(Misc.toAWTColor(conf.getTextColor()), conf.getTextColor().a),
                new org.geotools.styling.Font[] {gtFont},
                null,
                format,
                null,
                null);

        LinePlacement lp = sb.createLinePlacement(ff.literal(LABEL_OFFSET));
        lp.setAligned(true);
        lp.setInitialGap(ff.literal(100));
        lp.setGap(ff.literal(10));
        lp.setRepeated(true);

        text.setLabelPlacement(lp);

        return text;
    }
}
