/*
 * Derives value ranges for colour scales from a ScaleConf, filling a NaN minimum or maximum from
 * the grid's extremes found by GridCalc.
 */
package midas.visual.libgdx;

import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.DoublePair;
import midas.core.util.GridCalc;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

public class LayerUtils {
	public static ColorScale createColorscale(GdxRenderingContext gdx, String colorscaleName, ScaleConf scale,
			INumericGrid2D grid) {
		double min = scale.getMin(), max = scale.getMax();

		// The grid is scanned only when at least one bound is NaN.
		if (Double.isNaN(min) || Double.isNaN(max)) {
			DoublePair extrema = GridCalc.calcExtremums(grid);
			if (Double.isNaN(min))
				min = extrema.i;
			if (Double.isNaN(max))
				max = extrema.j;
		}

		// Align to the scale's step
		min = Math.floor(min / scale.getStep()) * scale.getStep();
		// Widens the range outward to whole steps, e.g. with step 5, min 3.2 and max 17.1 become 0
		// and 20.
		max = Math.ceil(max / scale.getStep()) * scale.getStep();

		return gdx.getResources().getColorscales().get((float) min, (float) max,
				colorscaleName);
	}

	public static ScaleConf calcScaledExtrema(INumericGrid2D grid, ScaleConf scale) {
		double min = scale.getMin(), max = scale.getMax();

		if (Double.isNaN(min) || Double.isNaN(max)) {
			DoublePair extrema = GridCalc.calcExtremums(grid);
			if (Double.isNaN(min))
				min = extrema.i;
			if (Double.isNaN(max))
				max = extrema.j;
		}

		// Unlike createColorscale(), the bounds are not aligned to the step; they are only
		// narrowed to float.
		return new ScaleConf((float) min, (float) max, scale.getStep(), scale.getFractionDigits());
	}
}
