/*
 * Turns a 2-D grid of magnitudes into a coloured pixmap. render resolves the value scale and
 * colour scale, calls renderHeatmap and returns the reprojected result. renderHeatmap stores each
 * cell's value, normalised to the colour scale range, as a grey pixel in a small grid pixmap. It
 * draws that grid as a texture on a quad through the context's interpolation shader inside a frame
 * buffer, then recolours every pixel of the target pixmap by decoding its grey level back into a
 * value. renderSoftwareHeatmap is a CPU path that evaluates a bicubic spline of the grid for each
 * pixel instead.
 */
package midas.visual.heatmap;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import midas.core.catalog.grid.INumericGrid2D;
import midas.core.util.InterpolationType;
import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.libgdx.GdxRenderingContext;
import midas.visual.libgdx.LayerUtils;
import midas.visual.util.Misc;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorBuffer;
import midas.visual.util.colors.ColorScale;

import org.apache.commons.math3.analysis.interpolation.PiecewiseBicubicSplineInterpolatingFunction;
import org.apache.commons.math3.analysis.interpolation.PiecewiseBicubicSplineInterpolator;

/**
 * Renders heatmap.
 * 
 */
@Layer.LayerRenderer(confType = HeatmapLayerConf.class, contextType = GdxRenderingContext.class)
public class GdxHeatmapLayerRenderer implements Layer<HeatmapLayerConf> {

	/**
	 * Scale extrema come from LayerUtils.calcScaledExtrema applied to the data and the configured
	 * scale, and the colour scale is looked up for that min, max and colour name, so both passes
	 * of renderHeatmap share one range.
	 */
	@Override
	public Object render(HeatmapLayerConf conf, IRenderingContext ctx, DataContext data) {

		GdxRenderingContext gdx = (GdxRenderingContext) ctx;
		Pixmap pixmap = gdx.allocatePixmap();

		INumericGrid2D magnitudes = data.getData(conf.getLayer());
		ScaleConf scale = LayerUtils.calcScaledExtrema(magnitudes, conf.getScale());
		ColorScale colorscale = gdx.getResources().getColorscales().get(scale.getMin(), scale.getMax(),
				conf.getColors());

		renderHeatmap(gdx, data, magnitudes, pixmap, conf.interpolation, conf.useInterpolation, colorscale, scale);

		// The reference is replaced so the caller receives what reprojectPixmap returns rather
		// than the pixmap drawn into.
		pixmap = gdx.reprojectPixmap(pixmap);
		return pixmap;
	}

	/**
	 * Vertex layout shared by every mesh built here: two position floats followed by two
	 * texture-coordinate floats, bound to libGDX's default attribute names, which fixes the
	 * vertices array at four floats per vertex.
	 */
	static VertexAttributes vattr = new VertexAttributes(new VertexAttribute[] {
			new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
			new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0") });

	public static void renderHeatmap(GdxRenderingContext gdx, DataContext data, INumericGrid2D magnitudes,
			Pixmap pixmap, InterpolationType interpolation, boolean colorInterpolation, ColorScale colorscale,
			ScaleConf scale) {
		int w = gdx.getWidth();
		int h = gdx.getHeight();

		int minI = data.getMinI();
		int minJ = data.getMinJ();
		int maxI = data.getMaxI();
		int maxJ = data.getMaxJ();

		// ------------- PREPARE residual color coded grid ----------------
		Pixmap grid = new Pixmap(maxI - minI + 1, maxJ - minJ + 1, Pixmap.Format.RGBA8888);
		// Four vertices as x, y, u, v for a triangle strip covering the w by h viewport: (0,0)
		// maps to texture (0,1) and (0,h) to (0,0), so the texture's v axis runs opposite to
		// screen y.
		float[] vertices = new float[] { 0, 0, 0, 1, 0, h, 0, 0, w, 0, 1, 1, w, h, 1, 0 };
		Mesh mesh = new Mesh(true, 4, 0, vattr);
		mesh.setVertices(vertices);

		// Width of the colour scale range, used both to normalise values into 0..1 and to map
		// decoded levels back; min 0 and max 10 give span 10.
		float span = colorscale.max() - colorscale.min();
		ColorBuffer color = new ColorBuffer();
		// Fill the texture 
		for (int i = data.getMinI(); i <= data.getMaxI(); i++) {
			for (int j = data.getMinJ(); j <= data.getMaxJ(); j++) {

				float value = (float) magnitudes.at(i, j);

				// advanced color interpolation
				// convert to 3-channel to allow linear interpolation with rgb colormaps
				if (!colorInterpolation) {
					// Snaps to the nearest step multiple: with step 0.5, 1.3 becomes round(2.6) ×
					// 0.5 = 1.5.
					value = Math.round(value / scale.getStep()) * scale.getStep();
				}

				colorscale.toColor(value, color);

				// 3-channel
				value = (value - colorscale.min()) / span;
				// The normalised value goes into R, G and B alike as a grey level; with min 0 and
				// span 10, a value of 2.5 becomes 0.25, about level 64 of 255 in 8-bit storage.
				int colorcode = Misc.RGBA8888(value, value, value, 1);
				// The grid pixmap has one pixel per cell of the inclusive range, shifted to start
				// at 0: minI 10 and maxI 19 give width 10, and cell 10 lands at x 0.
				grid.drawPixel(i - minI, j - minJ, colorcode);
			}
		}

		// ---------------- INTERPOLATION ----------------------

		FrameBuffer fbo = gdx.startFrameBuffer();
		ShaderProgram shader = gdx.getRenderer().getInterpolationShader();
		
		Texture pixmaptex = new Texture(grid);
		pixmaptex.bind();
		// The texture is bound before rendering so the shader samples the grid, and uniforms are
		// set only between shader.begin and shader.end.
		shader.begin();
		shader.setUniformMatrix("u_projTrans", gdx.getCamera().combined);
		shader.setUniformi("u_interpolationType", interpolation.getId());
		shader.setUniform2fv("c_textureSize", new float[] { grid.getWidth(), grid.getHeight() }, 0, 2);

		mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
		shader.end();
		mesh.dispose();

		// UNDONE cache for coloring and for fbo
		pixmaptex.getTextureData().consumePixmap().dispose();
		pixmaptex.dispose();
		// The colouring pass below reads pixmap, so it relies on endFrameBuffer leaving the
		// rendered grey levels in it.
		gdx.endFrameBuffer(fbo, pixmap);

		//-------------- COLORING --------------------

		for (int i = 0; i < pixmap.getWidth(); i++) {
			for (int j = 0; j < pixmap.getHeight(); j++) {
				int rgba = pixmap.getPixel(i, j);
				// Only one 8-bit channel is decoded, bits 8 to 15 of the RGBA8888 int, which is
				// enough because the grid was written with equal R, G and B.
				float value = ((rgba >> 8) & 0xff);
				// Inverse of the encoding: level 64 with min 0 and span 10 gives 64/255 × 10 ≈
				// 2.51, so values come back in 256 steps across the range.
				value = value / 255f * span + colorscale.min();
				if (!colorInterpolation) {
					value = Math.round(value / scale.getStep()) * scale.getStep();
				}

				colorscale.toColor(value, color);
				pixmap.drawPixel(i, j, Misc.RGBA8888(color.color));
			}
		}

	}

	/**
	 * CPU path: fits a piecewise bicubic spline over the grid on index axes 0..ni-1 and 0..nj-1,
	 * then evaluates it once per output pixel; the axes must match the first and second dimensions
	 * of asDoubleArray.
	 */
	public static void renderSoftwareHeatmap(GdxRenderingContext gdx, DataContext data, INumericGrid2D magnitudes,
			Pixmap pixmap, boolean useInterpolation, ColorScale colorscale, ScaleConf scale) {
		int w = pixmap.getWidth();
		int h = pixmap.getHeight();

		float oi = data.getMinI();
		float oj = data.getMinJ();
		// Grid units per pixel: with minI 0, maxI 100 and width 200, each column advances 0.5, and
		// the last column samples 99.5, just short of maxI.
		float di = (data.getMaxI() - oi) / w;
		float dj = (data.getMaxJ() - oj) / h;

		// ------------------ INTERPOLATION -------------------------
		double[] xAxis = new double[magnitudes.ni()];
		for (int idx = 0; idx < magnitudes.ni(); idx++) {
			xAxis[idx] = idx;
		}
		double[] yAxis = new double[magnitudes.nj()];
		for (int idx = 0; idx < magnitudes.nj(); idx++) {
			yAxis[idx] = idx;
		}

		double[][] values = magnitudes.asDoubleArray();

		PiecewiseBicubicSplineInterpolator interpolator = new PiecewiseBicubicSplineInterpolator();
		PiecewiseBicubicSplineInterpolatingFunction interpolatingFunction = interpolator.interpolate(xAxis, yAxis,
				values);

		// ---------------- COLORING -------------------------
		ColorBuffer color = new ColorBuffer();
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				// The function is evaluated from the origin of the data range, oi and oj.
				float value = (float) interpolatingFunction.value(oi + di * col, oj + dj * row);

				if (!useInterpolation) {
					value = Math.round(value / scale.getStep()) * scale.getStep();
				}

				colorscale.toColor(value, color);

				// Row 0 goes to the top line of the pixmap, with no vertical flip.
				pixmap.drawPixel(col, row, Misc.RGBA8888(color.color));
			}
		}
	}

}
