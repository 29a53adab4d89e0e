/*
 * Java2D heatmap rendering: resolves the colour range from the configured scale, fills unset
 * bounds from the data's extremes and widens them to the scale's decimal precision. It then
 * bilinearly samples the grid once per canvas pixel, colours each sample, applies the layer
 * opacity and writes it into the canvas image, which is returned.
 */
package midas.visual.heatmap;

import com.badlogic.gdx.graphics.Color;

import java.awt.image.BufferedImage;

import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.DoublePair;
import midas.core.util.GridCalc;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.Misc;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

/**
 * Renders heatmap.
 * 
 * 
 */
@Layer.LayerRenderer(confType = HeatmapLayerConf.class, contextType = Java2DRenderingContext.class)
public class HeatmapLayer implements Layer<HeatmapLayerConf> {

	@Override
	public Object render(HeatmapLayerConf conf, IRenderingContext context, DataContext dataCtx) {
		Java2DRenderingContext ctx = (Java2DRenderingContext) context;

		INumericGrid2D magnitudes = dataCtx.getData(conf.getLayer());
		ScaleConf scale = conf.getScale();
		double min = scale.getMin();
		double max = scale.getMax();

		if (Double.isNaN(min) || Double.isNaN(max)) {
			DoublePair extrema = GridCalc.calcExtremums(magnitudes);
			// bounds not given in the scale are taken from the data extremes
			if (Double.isNaN(min)) {
				min = extrema.i;
			}

			if (Double.isNaN(max)) {
				max = extrema.j;
			}
		}

		// reduce precision
		double n = Math.pow(10, scale.getFractionDigits());
		min = Math.floor(min * n) / n;
		max = Math.ceil(max * n) / n;

		ColorScale colorscale = ctx.getColorscales().get((float) min, (float) max, conf.getColors());

		BufferedImage image = ctx.getCanvas().image;

		// Grid cells per pixel across indices 0..ni-1: ni 101 over width 200 gives 0.5, so the
		// last column samples 99.5 and stays inside the grid.
		float di = (float) (magnitudes.ni() - 1) / (ctx.getWidth());
		float dj = (float) (magnitudes.nj() - 1) / (ctx.getHeight());

		// ============== Rendering loop ================
		Color color = new Color();
		// toColor reports through this creator, which overwrites the one shared Color, so each
		// result must be used before the next toColor call.
		ColorScale.ColorCreator<Color> creator = (r, g, b, a) -> {
			return color.set(r, g, b, a);
		};
		for (int row = 0; row < ctx.getHeight(); row++) {
			for (int col = 0; col < ctx.getWidth(); col++) {
				float value = (float) GridCalc.bilinearInterpolate(col * di, row * dj, magnitudes);

				if (!conf.useInterpolation) {
					value = Math.round(value / scale.getStep()) * scale.getStep();
				}

				colorscale.toColor(value, creator);
				// The configured opacity replaces whatever alpha the colour scale produced.
				color.a = conf.getOpacity();
				// Rows are flipped: row 0 is written to the bottom line, height-1.
				image.setRGB(col, ctx.getHeight() - 1 - row, Misc.color(color));
			}
		}
		return image;
	}
}
