package midas.visual.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.core.spatial.projections.ProjectionType;
import midas.visual.DataContext;
import midas.visual.IVisualTaskExecutor;
import midas.visual.Java2DRig;
import midas.visual.LayerConf;
import midas.visual.Viewport;
import midas.visual.VisualConfig;
import midas.visual.VisualModule;
import midas.visual.VisualizationTask;
import midas.visual.gis.EarthViewParams;
import midas.visual.gis.RasterRendererCRS;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test support for the GdxTest classes (run with -Duse.gdx under Xvfb): one libgdx engine for the
 * whole JVM, tasks through its executors, and direct layer calls on its render thread.
 */
public final class GdxRig {

	/** An area without map shapes or 5 degree grid lines, so the GIS overlay leaves it clear. */
	public static final AOI CLEAR = new AOI("clear", null, -42f, -147f, 0.9f, 0.9f);

	private GdxRig() {
	}

	/** The one module of the JVM; with -Duse.gdx its load() starts the libgdx engine. */
	public static VisualModule module() {
		return Java2DRig.module();
	}

	public static GdxRasterEngine engine() {
		return module().getGDXEngine();
	}

	/** Runs the job on the render thread and returns its result, or throws its failure. */
	public static <T> T onGL(Callable<T> job) throws Exception {
		// Makes sure the engine, and with it Gdx.app, exists before posting.
		module();
		CompletableFuture<T> result = new CompletableFuture<>();
		// The job runs on the render thread. Calling onGL from that thread would block on get()
		// forever.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		// Failures arrive wrapped in an ExecutionException.
		return result.get();
	}

	public static DataContext data(AOI aoi, int ni, int nj) {
		return new DataContext(aoi, new GenericProjector(aoi, ni, nj), null);
	}

	/** Runs the layers as one task on a fresh executor, as VisualizationProcess does. */
	public static IVisualTaskExecutor draw(int width, int height, DataContext data, LayerConf... layers) {
		// The caller owns the returned executor and disposes it.
		IVisualTaskExecutor executor = module().createExecutor(width, height);
		executor.run(new VisualizationTask(new VisualConfig("test", "test", "test", Arrays.asList(layers), null, new Viewport()), data));
		return executor;
	}

	public static Pixmap output(IVisualTaskExecutor executor) {
		// Only for executors of the libgdx engine, whose context is a GdxRenderingContext.
		return ((GdxRenderingContext) executor.getContext()).getOutput();
	}

	/** A context prepared as GdxRasterEngine.renderTask prepares it; call on the render thread. */
	public static GdxRenderingContext context(int width, int height, DataContext data) {
		GdxRasterEngine engine = engine();
		GdxRenderingContext ctx = new GdxRenderingContext(module(), engine.getRenderer(), engine.getGis(), width, height);
		RasterRendererCRS rCRS = new RasterRendererCRS(engine.getGisResources().getMapTransform(ProjectionType.EQUIRECTANGULAR),
				data.getAoi(), width, height);
		// The mesh is reprojected from the data's grid.
		ctx.init(rCRS, rCRS.createReprojectedMesh(data));
		// y down: row 0 is the top row, as in a Pixmap.
		ctx.getCamera().setToOrtho(true, width, height);
		engine.getRenderer().update(ctx.getCamera());
		engine.getRenderer().updateCRS(ProjectionType.EQUIRECTANGULAR, rCRS);
		engine.getRenderer().init();
		engine.getGis().update(new EarthViewParams(), rCRS);
		return ctx;
	}

	public static Color pixel(Pixmap pixmap, int x, int y) {
		// Reads the RGBA8888 pixel into a Color.
		return new Color(pixmap.getPixel(x, y));
	}

	public static boolean near(Color expected, Color actual, float tolerance) {
		// Every channel, alpha included, must be within the tolerance, inclusive; a tolerance of 0
		// means exact.
		return Math.abs(expected.r - actual.r) <= tolerance && Math.abs(expected.g - actual.g) <= tolerance
				&& Math.abs(expected.b - actual.b) <= tolerance && Math.abs(expected.a - actual.a) <= tolerance;
	}

	public static void assertColor(Color expected, Color actual, float tolerance) {
		assertTrue(near(expected, actual, tolerance), "expected " + expected + " but was " + actual);
	}

	/** Number of pixels in [x0,x1) x [y0,y1) within the tolerance of the colour. */
	public static int count(Pixmap pixmap, Color c, float tolerance, int x0, int y0, int x1, int y1) {
		// Bounds are half-open, so x - 1 to x + 2 is a 3-pixel span.
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (near(c, pixel(pixmap, x, y), tolerance))
					n++;
		return n;
	}
}
