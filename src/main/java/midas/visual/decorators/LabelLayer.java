/*
 * Draws a text label on the Java2D canvas. The labeler builds the text from the conf template and
 * the font comes from the shared resources. A background rectangle sized from the measured string
 * bounds is filled, and then the text is drawn with its baseline at the conf position. It returns
 * null because the drawing goes onto the shared canvas.
 */
package midas.visual.decorators;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.java2d.Java2DResources;
import midas.visual.util.Misc;

@Layer.LayerRenderer(confType = LabelLayerConf.class,
               contextType = Java2DRenderingContext.class)
public class LabelLayer implements Layer<LabelLayerConf> {

    @Override
    public Object render(LabelLayerConf conf, IRenderingContext context, DataContext dataCtx) {
        Java2DRenderingContext ctx = (Java2DRenderingContext)context;
        Java2DResources resources = ctx.getResources();
        Graphics2D g2d = ctx.getCanvas().g2d();
        String label = dataCtx.getLabeler().createLabel(conf.getLabel());
        Font font = resources.getFont(conf.getFont());
        
        g2d.setFont(font);
        FontMetrics labelFontMetrics = g2d.getFontMetrics(font);
        Rectangle2D textBoundingBox = labelFontMetrics.getStringBounds(label, g2d);
        
        g2d.setColor(Misc.toAWTColor(conf.getBackColor()));
        // The box is padded left and right by a tenth of the font size, and its top sits one text
        // height above the baseline, shifted down by a sixth of the size. For example, size 20,
        // height 24 and y 100 put the top at 100 - 24 + 3 = 79, and x and width change by 2 and 4.
        g2d.fillRect((int) conf.getX() - font.getSize() / 10, (int) conf.getY() - (int) textBoundingBox.getHeight() + font.getSize() / 6, (int) textBoundingBox.getWidth() + 2 * font.getSize() / 10, (int) textBoundingBox.getHeight());
        
        g2d.setColor(Misc.toAWTColor(conf.getForeColor()));
        g2d.drawString(label, conf.getX(), conf.getY());        
        
        return null;
    }

}
