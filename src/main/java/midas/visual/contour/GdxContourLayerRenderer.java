/*
 * Draws contour lines of a data layer and returns them as a pixmap. The grid is normalized to 0..1
 * by the scale extrema and rendered as a greyscale heatmap into a pixmap. That pixmap is
 * reprojected and read back into a padded buffer, which MarchingSquares traces once per scale
 * step. Each shape is drawn as segments in its threshold's colour between startFrameBuffer and
 * endFrameBuffer. Along the way, label spots are picked where values on both sides of the line
 * differ least. Labels are drawn with the sprite batch before the frame buffer is ended into the
 * cleared pixmap, which is returned.
 */
package midas.visual.contour;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.catalog.grid.IMeasuredGrid2D;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.catalog.grid.MeasuredProxyGrid2D;
import midas.core.config.module.IConfigPersister;
import midas.core.config.module.ServerConfigurationService;
import midas.core.processes.DataLayerID;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.core.util.GridCalc;
import midas.core.util.GridIO;
import midas.core.util.InterpolationType;
import midas.core.util.ScalarNormalizer;
import midas.visual.DataContext;
import midas.visual.Defaults;
import midas.visual.IRenderingContext;
import midas.visual.IVisualTaskExecutor;
import midas.visual.Layer;
import midas.visual.Viewport;
import midas.visual.VisualConfig;
import midas.visual.VisualModule;
import midas.visual.VisualizationTask;
import midas.visual.decorators.FontType;
import midas.visual.heatmap.GdxHeatmapLayerRenderer;
import midas.visual.libgdx.GdxRenderingContext;
import midas.visual.libgdx.LayerUtils;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScale;
import midas.visual.util.colors.ColorScaleConf;

@Layer.LayerRenderer(confType=ContourLayerConf.class,  contextType=GdxRenderingContext.class)
public class GdxContourLayerRenderer implements Layer<ContourLayerConf> {

	/**
	 * Counted in traced points, not pixels: each window of 500 points along a shape yields at most
	 * one label candidate.
	 */
	private static final int LABEL_DISTANCE = 500;
	/**
	 * The "#" pattern formats labels as whole numbers with no decimals.
	 */
	private static final DecimalFormat LABEL_FORMAT = new DecimalFormat("#");
	
	/**
	 * Black-to-white stops turn normalized values into grey levels in the heatmap, so the values
	 * can be read back from pixel colour.
	 */
	private static List<ColorScaleConf.ColoredValue> greyscaleColors = new ArrayList<>();
	static {
		greyscaleColors.add(new ColorScaleConf.ColoredValue(new Color(0, 0, 0, 1), 0f));
		greyscaleColors.add(new ColorScaleConf.ColoredValue(new Color(1, 1, 1, 1), 1f));
	}
	
	@Override
	public Object render(ContourLayerConf conf, IRenderingContext ctx, DataContext dataCtx) {
		GdxRenderingContext gdx = (GdxRenderingContext) ctx;
		INumericGrid2D grid = dataCtx.getData(conf.getLayer());
		ScaleConf scale = LayerUtils.calcScaledExtrema(grid, conf.getScale());
		double min = scale.getMin();
		double max = scale.getMax();
		// One threshold per step across the scale, rounded up: min 0, max 10, step 3 gives
		// ceil(10/3) = 4 thresholds, and normalizedStep is 0.3.
		int thresholdsNum = (int)Math.ceil((max - min) / scale.getStep());
		double normalizedStep = scale.getStep() / (max - min);
		ColorScale colorscale = gdx.getResources().getColorscales().get((float)min, (float)max, conf.getColors());
		ScalarNormalizer norm = new ScalarNormalizer.MinMax(min, max);		
		// After this, values inside the scale lie in 0..1, the same units as the thresholds and as
		// the buffer filled below.
		grid = GridCalc.apply(grid, norm);
		ColorScaleConf greyscaleConf = new ColorScaleConf();
		greyscaleConf.colors = greyscaleColors;
		greyscaleConf.useInterpolation = true;
		// The heatmap scale spans 0..1 and is given a tenth of the normalized contour step.
		ScaleConf heatScale = new ScaleConf(0, 1, (float) normalizedStep / 10, 10);
		ColorScale heatColorscale = new ColorScale(0, 1, greyscaleConf);
		
		Pixmap pixmap = gdx.allocatePixmap();
		GdxHeatmapLayerRenderer.renderHeatmap(gdx, dataCtx, grid, pixmap, conf.interpolation, false, heatColorscale, heatScale);
		pixmap = gdx.reprojectPixmap(pixmap);

		// The buffer has a one-cell margin on every side, and pixel (x, y) goes to cell (x+1,
		// y+1); the offset is removed again when shapes are collected.
		Grid2DBuffer buffer = Grid2DBuffer.get(ctx.getWidth() + 2, ctx.getHeight() + 2);
		for (int x = 0; x < pixmap.getWidth(); x++) {
			for (int y = 0; y < pixmap.getHeight(); y++) {
				int color = pixmap.getPixel(x, y);
				// Pixmap pixels are RGBA8888, so bits 8-15 are the blue byte; on grey pixels this
				// equals the level, e.g. 128 gives about 0.502.
				float value = (color >> 8) & 255;				
				buffer.put(x + 1, y + 1, value / 255);
			}
		}
		// The pixmap is cleared to transparent because it is reused as the target for the contour
		// output.
		pixmap.setColor(0, 0, 0, 0);
		pixmap.fill();
		
		double[] thresholds = new double[thresholdsNum];
		for (int idx = 0; idx < thresholdsNum; idx++) {
			// Thresholds are in normalized units: with 4 thresholds they are 0, 0.3, 0.6 and
			// 0.9.
			thresholds[idx] = idx * normalizedStep;
		}
		
		MarchingSquares march = new MarchingSquares(buffer);
		
		List<List<List<Vector2>>> shapesPerThreshold = new ArrayList<>();
		for (int idx = 0; idx < thresholdsNum; idx++) {
			double threshold = thresholds[idx];
			List<List<Vector2>> shapes = march.contours(threshold);
			shapes = shapes.stream().map(shape -> {
				return shape.stream().map(pt1 -> {
					// Subtracting 1 undoes the buffer margin so points are in pixmap coordinates.
					return new Vector2(pt1.x - 1, pt1.y - 1);
				}).collect(Collectors.toList());
			}).collect(Collectors.toList());
			shapesPerThreshold.add(idx, shapes);
		}
		
		FrameBuffer fbo = gdx.startFrameBuffer();
		
		ShapeRenderer shaper = gdx.getRenderer().getShaper();
		
		SpriteBatch batch = gdx.getRenderer().getBatch();
		
		List<LabelHolder> minGradientPoints = new ArrayList<>();		
		
		for (int idx = 0; idx < thresholdsNum; idx++) {
			List<List<Vector2>> thresholdShapes = shapesPerThreshold.get(idx);
			// The threshold in data units, e.g. idx 2 with step 3 and min 0 gives 6, which picks
			// the line colour.
			float value = (float) ((idx * scale.getStep()) + min);
			Color color = colorscale.toGDXColor(value);			
			// pidx counts per threshold, not per shape, so the every-fourth-point sampling carries
			// its phase from one shape to the next.
			int pidx = 0;
			for (List<Vector2> shape : thresholdShapes) {
				if (shape.size() == 0) {
					continue;
				}
				shaper.begin(ShapeRenderer.ShapeType.Line);				
				shaper.setColor(color);
				
				// Starting distance at LABEL_DISTANCE makes the first point open a new window;
				// pdval holds the smallest side difference seen in the window.
				double pdval = Double.MAX_VALUE;
				int distance = LABEL_DISTANCE;
				LabelHolder minGradientPoint = null;
				boolean pointAdded = false;
				
				Vector2 prev = shape.get(0);				
				for (int j = 1; j < shape.size(); j++) {
					Vector2 pt = shape.get(j);
					// At each window boundary, the previous window's best candidate is kept only
					// if it found a position.
					if (distance >= LABEL_DISTANCE) {
						distance = 0;
						pdval = Double.MAX_VALUE;
						if (minGradientPoint != null && minGradientPoint.pos != null) {
							minGradientPoints.add(minGradientPoint);
							pointAdded = true;
						}
						minGradientPoint = new LabelHolder(null, 0, 0);
					}
					distance++;
					// Only every fourth point is drawn, joined to the last drawn point.
					if ((pidx++ % 4) == 0) {
						// A segment is drawn when either end lies inside the context area.
						if (
							(prev.x >= 0 && prev.y >= 0 && prev.x <= ctx.getWidth() - 1 && prev.y <= ctx.getHeight() - 1) || 
							(pt.x >= 0 && pt.y >= 0 && pt.x <= ctx.getWidth() - 1 && pt.y <= ctx.getHeight() - 1)
						) {
							// The y values are flipped, because shapes use top-down pixel rows
							// while the shape renderer's y grows upward.
							shaper.line(pt.x, gdx.getHeight() - pt.y, prev.x, gdx.getHeight() - prev.y);
							Vector2 next = shape.get(Math.min(j + 1, shape.size() - 1));
							// (dx, dy) is five times the direction from prev to next, and the two
							// samples lie across the line from pt. For a rightward line with dx=5
							// and dy=0, they are (pt.x, pt.y+5) and (pt.x, pt.y-5).
							int dx = 5 * (int) (next.x - prev.x);
							int dy = 5 * (int) (next.y - prev.y);
							int di1 = (int) (pt.x - dy);
							int dj1 = (int) (pt.y + dx);
							int di2 = (int) (pt.x + dy);
							int dj2 = (int) (pt.y - dx);
							// compare values on both sides of the line to find the flattest spot for a label
							if (di1 >= 0 && di1 < buffer.ni() && di2 >= 0 && di2 < buffer.ni()
									&& dj1 >= 0 && dj1 < buffer.nj() && dj2 >= 0 && dj2 < buffer.nj()) {
								double dval = Math.abs(buffer.at(di2, dj2) - buffer.at(di1, dj1));
								if (dval < pdval) {
									// Once this shape has a stored candidate, replacements are
									// taken only in the second half of a window, which spaces
									// labels apart.
									if (!pointAdded || distance > LABEL_DISTANCE / 2) {
										pdval = dval;
										minGradientPoint.pos = pt;
										minGradientPoint.angle = MathUtils.radiansToDegrees * (float) Math.atan2(dy, dx);
										minGradientPoint.value = value;
									}
								}
							}
						}
						prev = pt;
					}
				}
				shaper.end();
				// Keeps the last window's candidate only when the shape stored none at a window
				// boundary, so shapes shorter than one window still get a label.
				if (!pointAdded && minGradientPoint.pos != null) {
					minGradientPoints.add(minGradientPoint);
				}
			}			
		}
		
		if (conf.showLabels) {
			batch.begin();
			BitmapFont font = gdx.getFont(FontType.axis);
			for (LabelHolder p : minGradientPoints) {
				Color color = colorscale.toGDXColor(p.value);
				float value = p.value;
				// Labels for product T are lowered by 273 and labels for P are divided by 100
				// before formatting; colour still uses the unshifted value.
				if (conf.getLayer().productId.equals("T")) {
					value -= 273; 
				}
				if (conf.getLayer().productId.equals("P")) {
					value /= 100; 
				}
				String text = LABEL_FORMAT.format(value);
				GlyphLayout layout = new GlyphLayout(font, text);
				font.setColor(color);
				// The text is centred horizontally on the label point, with y flipped and moved up
				// by 7.
				font.draw(batch, text, p.pos.x - layout.width / 2, gdx.getHeight() - p.pos.y + 7);
			}
			batch.end();
		}
		
		gdx.endFrameBuffer(fbo, pixmap);		
		
		return pixmap;
	}
	
	/**
	 * Renders the wind-speed magnitude from two sample grids at 537 by 537 and writes the result
	 * as a PNG.
	 */
	public static void main(String ... args) {
		IMeasuredGrid2D windU = GridIO.readSingleGrid(new File("input/raw/wrf_fine_u.jo"));
		IMeasuredGrid2D windV = GridIO.readSingleGrid(new File("input/raw/wrf_fine_v.jo"));
		// Each cell holds the norm of u and v, and the result keeps u's unit.
		MeasuredProxyGrid2D d = new MeasuredProxyGrid2D(GridCalc.calcNorm(windU, windV), windU.unit());
		IConfigPersister configService = new ServerConfigurationService();
		VisualModule module = new VisualModule(configService);
		module.load();
		ContourLayerConf conf = new ContourLayerConf("test", InterpolationType.BICUBIC_HERMITE, 1.5f, Defaults.COLORSCALE, new ScaleConf(), true,  1f, new DataLayerID("M", null));
		
		// The sample grids cover the test area of Main.
		AOI aoi = new AOI("aoi1", null, 31.164968f, 35.149979f, 0.1333025f, 0.1469885f);
		DataContext dataCtx = new DataContext(null, new GenericProjector(aoi, windU.ni(), windU.nj()), null);
		
		IVisualTaskExecutor executor = module.createExecutor(537, 537);
		GdxRenderingContext ctx = (GdxRenderingContext) executor.getContext();
		dataCtx.putData(conf.getLayer(), d);
	
		// The engine renders the task on its own thread, where the GL context is.
		executor.run(new VisualizationTask(new VisualConfig("test", "test", "test", Arrays.asList(conf), null, new Viewport()), dataCtx));
		// The task has already run by this point, so the context output holds the rendered image.
		PixmapIO.writePNG(Gdx.files.absolute("junk/test.png"), ctx.getOutput());
		Gdx.app.exit();
	}
	
	/**
	 * A mutable label candidate; pos stays null until some point in the window passes the
	 * side-sample bounds check.
	 */
	private static class LabelHolder {
		Vector2 pos;
		float value;
		float angle;
		public LabelHolder(Vector2 pos, float value, float angle) {
			super();
			this.pos = pos;
			this.value = value;
			this.angle = angle;
		}
	}
}
