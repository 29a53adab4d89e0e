package midas.visual;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.BiFunction;

import midas.core.Environment;
import midas.core.PojoEnvironment;
import midas.core.catalog.ExtendedLabelGenerator;
import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.config.module.ServerConfigurationService;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.visual.java2d.Java2DRenderingContext;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test support: draws layer configurations through the Java2D executor the way Main does, over
 * Main's area and the repository's configuration store.
 */
public final class Java2DRig {

	/**
	 * Centre lat 31.165, lon 35.15, with half spans of 0.1333 degrees in latitude and 0.147 in
	 * longitude.
	 */
	public static final AOI AOI = new AOI("test", null, 31.165f, 35.15f, 0.1333f, 0.147f);

	private static VisualModule module;

	private Java2DRig() {
	}

	/**
	 * Environment.init and module loading run once per JVM and are shared by every test class;
	 * synchronized keeps parallel callers from loading twice.
	 */
	public static synchronized VisualModule module() {
		if (module == null) {
			Environment.init(new PojoEnvironment());
			module = new VisualModule(new ServerConfigurationService());
			module.load();
		}
		return module;
	}

	/** A grid of ni x nj nodes over {@link #AOI} with values f(i, j). */
	public static Grid2DBuffer grid(int ni, int nj, BiFunction<Integer, Integer, Double> f) {
		Grid2DBuffer grid = Grid2DBuffer.get(ni, nj);
		for (int i = 0; i < ni; i++)
			for (int j = 0; j < nj; j++)
				grid.put(i, j, f.apply(i, j));
		return grid;
	}

	public static DataContext data(int ni, int nj, ExtendedLabelGenerator labeler) {
		// The projector spreads the ni x nj nodes over the same AOI the context reports, so node
		// (0, 0) and node (ni-1, nj-1) sit on the area's corners.
		return new DataContext(AOI, new GenericProjector(AOI, ni, nj), labeler);
	}

	/** Runs the layers on a fresh executor and returns its context, whose canvas holds the image. */
	public static Java2DRenderingContext draw(int width, int height, DataContext data, LayerConf... layers) {
		// Each call gets a new executor, so no canvas content carries over from an earlier draw.
		IVisualTaskExecutor executor = module().createExecutor(width, height);
		VisualConfig conf = new VisualConfig("test", "test", "test", Arrays.asList(layers), null, new Viewport());
		executor.run(new VisualizationTask(conf, data));
		// This cast holds only while the module hands out Java2D executors.
		return (Java2DRenderingContext) executor.getContext();
	}

	public static Color pixel(Java2DRenderingContext ctx, int x, int y) {
		return new Color(ctx.getCanvas().image.getRGB(x, y));
	}

	public static void assertColor(Color expected, Color actual) {
		// A tolerance of 2 per channel lets colours reached through different conversions still
		// match.
		assertTrue(Math.abs(expected.getRed() - actual.getRed()) <= 2 && Math.abs(expected.getGreen() - actual.getGreen()) <= 2
				&& Math.abs(expected.getBlue() - actual.getBlue()) <= 2, "expected " + expected + " but was " + actual);
	}

	/** Number of pixels in the rectangle within 2 of the colour in every channel. */
	public static int count(Java2DRenderingContext ctx, Color c, int x0, int y0, int x1, int y1) {
		int n = 0;
		// The rectangle is half open: x0 to x1 - 1 and y0 to y1 - 1.
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++) {
				Color p = pixel(ctx, x, y);
				if (Math.abs(c.getRed() - p.getRed()) <= 2 && Math.abs(c.getGreen() - p.getGreen()) <= 2
						&& Math.abs(c.getBlue() - p.getBlue()) <= 2)
					n++;
			}
		return n;
	}
}
