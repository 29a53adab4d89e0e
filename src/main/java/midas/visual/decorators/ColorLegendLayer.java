/*
 * Draws a horizontal color legend strip along the bottom of a Java2D canvas. The bounds come from
 * the scale settings, and when a bound is unset (NaN) it comes from the data grid's extremes; both
 * are then widened outward to whole multiples of the step. The strip is split into bins, each
 * colored by the color scale and labeled with offset + value * gain rounded to the step. Drawing
 * goes onto the context's canvas, so the method returns null.
 */
package midas.visual.decorators;

import java.awt.Color;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.DoublePair;
import midas.core.util.GridCalc;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.VisualModule;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.BufferedCanvas;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

@Layer.LayerRenderer(confType = ColorLegendConf.class,
               contextType = Java2DRenderingContext.class)
public class ColorLegendLayer implements Layer<ColorLegendConf> {
    /**
     * Shows one or two decimals, for example 5 as "5.0" and 2.25 as "2.25"; the one static
     * instance is shared by every render call.
     */
    static DecimalFormat LEGEND_COLOR_VALUE_FMT = new DecimalFormat("0.0#");
    
    @Override
    public Object render(ColorLegendConf conf, IRenderingContext context, DataContext dataCtx) {
        Java2DRenderingContext ctx = (Java2DRenderingContext) context;
        
        INumericGrid2D magnitudes = dataCtx.getData(conf.getLayer());
        
        ScaleConf scale = conf.getScale();
        double min = scale.getMin();
        double max = scale.getMax();
        // NaN marks an unset bound, so the grid is scanned only when at least one bound is
        // missing, and a bound that is set is kept.
        if (Double.isNaN(min) || Double.isNaN(max)) {
            DoublePair extrema = GridCalc.calcExtremums(magnitudes);
            if (Double.isNaN(min)) min = extrema.i;
            if (Double.isNaN(max)) max = extrema.j;                        
        }
        // Snapping outward keeps the range covering the data; for example min 3.2, max 17.5 and
        // step 5 become 0 and 20.
        min = Math.floor (min / scale.getStep()) * scale.getStep();
        max = Math.ceil (max / scale.getStep()) * scale.getStep();

        ColorScale colorscale = ctx.getColorscales().get((float) min, (float) max, conf.getColors());
        
        BufferedCanvas canvas = ctx.getCanvas();
        Graphics2D g = canvas.g2d();

        int binheight = 15;
        int lminx = 0;
        int lminy = canvas.getHeight() - binheight;
        int lmaxx = canvas.getWidth();
        int lmaxy = canvas.getHeight();
        
        // With the bounds 0 and 20 and step 5 from the example above, this gives 4 intervals.
        int steps = (int) ((max - min) / scale.getStep());
        // One bin more than intervals so both ends get a bin; e.g. width 400 and 3 steps gives
        // bins of 100. A bin is at least one pixel wide.
        int binwidth = Math.max(1, (lmaxx - lminx) / (steps + 1));
                
        g.setFont(ctx.getResources().getFont(FontType.axis));
        
        // The value rises by one interval per bin; after snapping this equals the step, for
        // example (20 - 0) / 4 = 5.
        float dval = (float) (max - min) / steps;
        float value = (float) min;
                        
        for (int x = lminx; x < lmaxx; x += binwidth) {
            // The bin is colored by its value rounded to the nearest step, so float drift from
            // repeated adding does not shift the color.
            double colorValue = Math.round(value / scale.getStep()) * scale.getStep();
            g.setColor(colorscale.toAWTColor((float) colorValue));
            g.fillRect(x, lminy, x + binwidth, lmaxy);
            g.setColor(Color.WHITE);
            double labelValue = conf.getOffset() + value * conf.getGain();
            labelValue = Math.round(labelValue / scale.getStep()) * scale.getStep();
            // The label starts 10 pixels into the bin and is centred vertically in the bin's
            // height using the axis font size.
            g.drawString(LEGEND_COLOR_VALUE_FMT.format(labelValue), x + 10, lmaxy - binheight / 2 + VisualModule.axisFontSize / 2 - 1);
            value += dval;
        }
        
        return null;
    }

}
