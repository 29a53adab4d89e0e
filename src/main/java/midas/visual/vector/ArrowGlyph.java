/*
 * Draws one vector as a Java2D arrow, colored by its speed through the color scale: a shaft from
 * the grid point along (u, v), then two head strokes angled back from the tip. The point's y is
 * flipped because the canvas y axis points down.
 */
package midas.visual.vector;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import midas.core.util.Angles;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.colors.ColorScale;

public class ArrowGlyph implements VectorGlyph {

  private float pxPerKnot = 0.1f;
  private int headPx = 5;
  private float strokeWidth = 0.5f;

  public ArrowGlyph(float pxPerKnot, int headPx, float strokeWidth) {
    this.pxPerKnot = pxPerKnot;
    this.headPx = headPx;
    this.strokeWidth = strokeWidth;
  }

  public ColorScale.ColorCreator<Color> colorizer = (r, g, b, a) -> new Color(r, g, b, a);

  @Override
  public void draw(Java2DRenderingContext ctx, ColorScale colorscale, double x, double y, double u,
      double v) {
    Graphics2D g = ctx.getCanvas().g2d();
    g.setStroke(new BasicStroke(strokeWidth));

    // Speed is the vector length; e.g. u = 3, v = 4 gives 5.
    float speed = (float) Math.sqrt(u * u + v * v);
    g.setColor(colorscale.toAWTColor(speed));

    // Main arrow shaft
    float up = 0.2f * (float) (u * size()); // .2 - overall scaling for knot/px length
    float vp = 0.2f * (float) (v * size()); // .2 - overall scaling for knot/px length
    float xhead = (float) (x + up);
    // The base sits at height - y, and subtracting vp moves the tip up the screen for positive v.
    float yhead = (float) (ctx.getHeight() - y - vp);
    g.draw(new Line2D.Double(x, ctx.getHeight() - y, xhead, yhead)); // main shaft
    // Arrow head
    // ( ArcTan(-v,u) measured in Y DOWN space ) + Pi

    float angle = Angles.atan2(-v, u);

    // Each head stroke runs headPx pixels back from the tip, at PI/6 (30 degrees) either side of
    // the shaft direction.
    double hand1x = xhead - headPx * Angles.COS(angle - (float) Math.PI / 6.0f);
    double hand1y = yhead - headPx * Angles.SIN(angle - (float) Math.PI / 6.0f);
    double hand2x = xhead - headPx * Angles.COS(angle + (float) Math.PI / 6.0f);
    double hand2y = yhead - headPx * Angles.SIN(angle + (float) Math.PI / 6.0f);
    g.draw(new Line2D.Double(xhead, yhead, hand1x, hand1y)); // arrow head hand 1
    g.draw(new Line2D.Double(xhead, yhead, hand2x, hand2y)); // arrow head hand 2
  }

  @Override
  public float size() {
    return pxPerKnot;
  }

}
