/*
 * Draws a u/v vector grid with Java2D as straight arrows coloured by magnitude. render computes
 * the magnitude grid and its min and max for the colour scale, picks a cell stride, and calls
 * drawGlyph at each sampled cell centre. drawGlyph strokes directly onto the context canvas, so
 * render returns null.
 */
package midas.visual.vector;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.Angles;
import midas.core.util.DoublePair;
import midas.core.util.FastMath;
import midas.core.util.GridCalc;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.colors.ColorScale;

@Layer.LayerRenderer(contextType = Java2DRenderingContext.class, confType = VectorGridLayerConf.class)
public class VectorGridLayer implements Layer<VectorGridLayerConf> {

	
	/**
	 * Arrowhead side length in pixels; it also stands in for the glyph size when computing the
	 * auto-trim stride.
	 */
	public int headPx = 5;
	
	@SuppressWarnings("unused")
	@Override
	public Object render(VectorGridLayerConf conf, IRenderingContext context,
			DataContext dataCtx) {
		Java2DRenderingContext ctx = (Java2DRenderingContext)context;
		//TODO: make the data blob so we can fetch arbitrary number of required data points by names
		INumericGrid2D vectorU = dataCtx.getData(conf.getULayer());
		INumericGrid2D vectorV = dataCtx.getData(conf.getVLayer());
		INumericGrid2D magnitudes = GridCalc.calcNorm(vectorU, vectorV);
		
		DoublePair extrema = GridCalc.calcExtremums(magnitudes); 
		double min = extrema.i; 
		double max = extrema.j; 
	
		//TODO: optionally pick extrema from scalar layer for consistency
		ColorScale colorscale = ctx.getColorscales().get((float)min, (float)max, conf.getColors());
		
		int w = vectorU.ni(); int h = vectorU.nj(); assert w==vectorV.ni() && h==vectorV.nj();
		float cw = (float)ctx.getWidth()/w;
		float ch = (float)ctx.getHeight()/h;
		
		//TODO: preserve color scale when using layer over selectable data 
		
		int wstep = 1; int hstep = 1; float glyphSize = headPx;
		// With auto-trim the stride is ceil(2*headPx/cell), so a 5 px head over 4 px cells draws
		// every 3rd cell; otherwise every cell is drawn.
		if (conf.isAutoTrim()) {
			wstep = FastMath.ceil(2.0f*glyphSize / cw); 
			hstep = FastMath.ceil(2.0f*glyphSize / ch);
		}
		
		for (int i=0;i<w;i+=wstep) {
			for (int j=0;j<h;j+=hstep) {	
			// Cell centre in pixels measured from the bottom; drawGlyph flips y by subtracting it
			// from the canvas height.
			double x = cw * (i+0.5);
			double y = ch * (j+0.5);
			this.drawGlyph(ctx, colorscale, conf, x, y, vectorU.at(i,j), vectorV.at(i,j));
				
			}
		}
		
		
		return null;
	}
	
	
	public void drawGlyph(Java2DRenderingContext ctx, ColorScale colorscale, VectorGridLayerConf conf, double x, double y, double u, double v) {
		float strokeWidth = conf.getLineWidth();
		float size = conf.getGlyphSize();
		
		Graphics2D g = ctx.getCanvas().g2d();
		g.setStroke(new BasicStroke(strokeWidth));

		
		float speed = (float) Math.sqrt(u*u + v*v);
		g.setColor(colorscale.toAWTColor(speed)); 
		
		// Shaft length is the components times the configured glyph size and is not normalised, so
		// u=2, v=0 with size 25 gives a 50 px shaft.
		float up = (float) (u*size);
		float vp = (float) (v*size);
		
		float xhead = (float) (x + up);
		float yhead = (float) (ctx.getHeight() - y - vp);
			
		g.draw(new Line2D.Double(x, ctx.getHeight()-y, xhead	, yhead));
		
		// v is negated because screen y grows downward; the two head strokes run back from the tip
		// at 30 degrees either side.
		float angle = Angles.atan2(-v, u);
		
		double hand1x = xhead - headPx*Angles.COS(angle - 0.523598775F); //30 degrees
		double hand1y = yhead - headPx*Angles.SIN(angle - 0.523598775F); //note up is down
		double hand2x = xhead - headPx*Angles.COS(angle + 0.523598775F);
		double hand2y = yhead - headPx*Angles.SIN(angle + 0.523598775F);

		g.draw(new Line2D.Double(xhead, yhead, hand1x, hand1y));
		g.draw(new Line2D.Double(xhead, yhead, hand2x, hand2y));
	}
	
	public int getHeadPx() {
		return headPx;
	}


	
}
