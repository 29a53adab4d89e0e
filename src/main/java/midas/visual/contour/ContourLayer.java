package midas.visual.contour;

import com.badlogic.gdx.math.Vector2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.GridCalc;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.decorators.FontType;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.libgdx.LayerUtils;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Java2D contours: the grid is sampled at every pixel, and {@link MarchingSquares} traces the
 * iso-lines at each scale step, drawn in the colour scale's colour of their value, with value labels
 * when the configuration asks for them.
 */
@Layer.LayerRenderer(confType = ContourLayerConf.class, contextType = Java2DRenderingContext.class)
public class ContourLayer implements Layer<ContourLayerConf> {

	private final static Logger log = LoggerFactory.getLogger(ContourLayer.class);

	/** Contour vertices (pixels) between two labels of one line, and before the first. */
	private static final int LABEL_DISTANCE = 400;
	private static final DecimalFormat LABEL_FORMAT = new DecimalFormat("0.#");

	@Override
	public Object render(ContourLayerConf conf, IRenderingContext context, DataContext dataCtx) {
		Java2DRenderingContext ctx = (Java2DRenderingContext) context;
		INumericGrid2D grid = dataCtx.getData(conf.getLayer());

		ScaleConf scale = LayerUtils.calcScaledExtrema(grid, conf.getScale());
		double step = scale.getStep();
		double min = scale.getMin();
		double max = scale.getMax();
		// whole steps outward, as the colour legend does, so the line colours match its bins
		min = Math.floor(min / step) * step;
		max = Math.ceil(max / step) * step;
		// The colour scale spans the widened range, e.g. 3.2..17.8 by step 5 becomes 0..20.
		ColorScale colorscale = ctx.getColorscales().get((float) min, (float) max, conf.getColors());

		int width = ctx.getWidth();
		int height = ctx.getHeight();
		// One cell per pixel, with a border that is below every threshold so each line closes.
		// Image rows run downward, grid j upward.
		Grid2DBuffer buffer = Grid2DBuffer.get(width + 2, height + 2);
		for (int x = 0; x < width + 2; x++) {
			for (int y = 0; y < height + 2; y++) {
				// Negative infinity lies below every threshold, even the lowest contour value.
				buffer.put(x, y, Double.NEGATIVE_INFINITY);
			}
		}
		// Pixel col samples grid i = col * di; e.g. ni 101 over width 200 gives di 0.5, so the
		// last column stops short of the last node.
		float di = (float) (grid.ni() - 1) / width;
		float dj = (float) (grid.nj() - 1) / height;
		for (int col = 0; col < width; col++) {
			for (int row = 0; row < height; row++) {
				// Row 0 (top) samples j = 0 (south) and lands at buffer y = height; the last row
				// lands at y = 1.
				buffer.put(col + 1, height - row, GridCalc.bilinearInterpolate(col * di, row * dj, grid));
			}
		}

		Graphics2D g = ctx.getCanvas().g2d();
		g.setStroke(new BasicStroke(conf.getLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setFont(ctx.getResources().getFont(FontType.axis));
		FontMetrics metrics = g.getFontMetrics();
		// Rounded to absorb float error; e.g. 0..20 by 5 gives 4 steps, so 5 lines.
		int steps = (int) Math.round((max - min) / step);
		for (int k = 0; k <= steps; k++) {
			float value = (float) (min + k * step);
			Color color = colorscale.toAWTColor(value);
			// Scales the colour's own alpha by the opacity, e.g. 255 at 0.5 gives 128.
			color = new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(color.getAlpha() * conf.getOpacity()));
			g.setColor(color);
			// The whole buffer is traced again for every level.
			List<List<Vector2>> shapes = new MarchingSquares(buffer).contours(value);
			for (List<Vector2> shape : shapes) {
				// the buffer's border cell is taken off; the stretches along the border are left out
				Path2D.Float line = new Path2D.Float();
				boolean pen = false;
				for (Vector2 pt : shape) {
					// Buffer coordinates 1..width and 1..height are the image; 0 and width+1 or
					// height+1 are the border.
					boolean inside = pt.x >= 1 && pt.y >= 1 && pt.x <= width && pt.y <= height;
					if (inside && pen) {
						line.lineTo(pt.x - 1, pt.y - 1);
					} else if (inside) {
						// Coming back inside starts a new subpath, so no segment is drawn across a
						// border stretch.
						line.moveTo(pt.x - 1, pt.y - 1);
					}
					pen = inside;
				}
				// labels sit in gaps cut out of their line
				Area clip = new Area(new Rectangle(0, 0, width, height));
				List<Rectangle2D.Float> labels = new ArrayList<>();
				String text = LABEL_FORMAT.format(value);
				// First label at vertex 200, then every 400; a line with 200 vertices or fewer
				// gets none.
				for (int idx = LABEL_DISTANCE / 2; conf.showLabels && idx < shape.size(); idx += LABEL_DISTANCE) {
					Vector2 pt = shape.get(idx);
					// Labels on border vertices are skipped, as those stretches are not drawn.
					if (pt.x < 1 || pt.y < 1 || pt.x > width || pt.y > height)
						continue;
					// Box centred on the vertex, 2 px wider than the text on each side.
					Rectangle2D.Float box = new Rectangle2D.Float(pt.x - 1 - metrics.stringWidth(text) / 2f - 2,
							pt.y - 1 - metrics.getAscent() / 2f - 2, metrics.stringWidth(text) + 4, metrics.getAscent() + 4);
					labels.add(box);
					clip.subtract(new Area(box));
				}
				// The clip is cleared after the line so the label text itself is not cut out.
				g.setClip(clip);
				g.draw(line);
				g.setClip(null);
				for (Rectangle2D.Float box : labels) {
					// Baseline sits one ascent below the box top plus padding.
					g.drawString(text, box.x + 2, box.y + 2 + metrics.getAscent());
				}
			}
			log.trace("{} contours at {}", shapes.size(), value);
		}
		// Drawing goes straight onto the context's canvas; there is no result object.
		return null;
	}
}
