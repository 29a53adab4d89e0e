/*
 * Contract for drawing one u/v vector at a pixel position with Java2D.
 */
package midas.visual.vector;

import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.colors.ColorScale;

public interface VectorGlyph {

	void draw(Java2DRenderingContext ctx, ColorScale colorscale, double x, double y,
			double u, double v);

	float size();

}
