/*
 * Draws one vector as a fixed-length Java2D arrow with a dot at its foot, coloured by the vector's
 * magnitude. The shaft follows the unit direction of (u, v) scaled to pxPerKnot pixels. The two
 * head strokes are headPx long at 30 degrees either side.
 */
package midas.visual.vector;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import midas.core.util.Angles;
import midas.core.util.FastMath;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.colors.ColorScale;

public class WindSymbol implements VectorGlyph {

	
	private float pxPerKnot = 0.1f;
	private int headPx = 5;
	private float strokeWidth = 0.5f;
	
	@Override
	public void draw(Java2DRenderingContext ctx, ColorScale colorscale, double x, double y,
			double u, double v) {
		
		
		
		Graphics2D g = ctx.getCanvas().g2d();
		g.setStroke(new BasicStroke(strokeWidth));

		
		float speed = (float) Math.sqrt(u*u + v*v);
		g.setColor(colorscale.toAWTColor(speed)); 
		
		// Dividing by speed normalises the direction, so every shaft is pxPerKnot pixels long
		// whatever the speed.
		float up = (float) (u*pxPerKnot/speed);
		float vp = (float) (v*pxPerKnot/speed);
		
		float xhead = (float) (x + up);
		float yhead = (float) (ctx.getHeight() - y - vp);
		
		
		int maxNotches = 8;
		// Dot diameter is size()/10, truncated: pxPerKnot 30 gives 3 px, while the 0.1 default
		// gives 0, so no dot.
		int notchOffset = (int)(this.size() / (maxNotches + 2));
		// The dot sits at the foot of the shaft, y flipped like it.
		g.fillOval(FastMath.round(x)-notchOffset/2, FastMath.round(ctx.getHeight()-y)-notchOffset/2, notchOffset, notchOffset);
			
		g.draw(new Line2D.Double(x, ctx.getHeight()-y, xhead	, yhead));
		
		float angle = Angles.atan2(-v, u);
		
		double hand1x = xhead - headPx*Angles.COS(angle - 0.523598775F); //30 degrees
		double hand1y = yhead - headPx*Angles.SIN(angle - 0.523598775F); //note up is down
		double hand2x = xhead - headPx*Angles.COS(angle + 0.523598775F);
		double hand2y = yhead - headPx*Angles.SIN(angle + 0.523598775F);

		g.draw(new Line2D.Double(xhead, yhead, hand1x, hand1y));
		g.draw(new Line2D.Double(xhead, yhead, hand2x, hand2y));
		
	}

	@Override
	public float size() {
		// Reports pxPerKnot, which is the shaft length in pixels.
		return pxPerKnot;
	}

	public WindSymbol(float pxPerKnot, int headPx, float strokeWidth) {
		super();
		this.pxPerKnot = pxPerKnot;
		this.headPx = headPx;
		this.strokeWidth = strokeWidth;
	}
	
	

	
	
	
	
	
}
