/*
 * Drives GraphicalInputPublishingProcess end to end. run stores an artwork under the task's id in
 * a configuration store, builds the runtime from the sketch run file, and then calls init followed
 * by calculate. The process turns the artwork's polygons into a T grid and publishes it. The merge
 * test then loads that grid back through RuntimeUtils.loadLayers and samples cells inside the
 * overlap, inside each square alone, and outside both. The failure test leaves the store empty.
 */
package midas.visual.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import midas.core.catalog.grid.INumericGrid2D;
import midas.core.config.module.ServerConfigurationService;
import midas.core.processes.DataLayerID;
import midas.core.processes.DataLayerRequest;
import midas.core.processes.MDProcess.ResultCode;
import midas.core.processes.MDRuntime;
import midas.core.processes.ProcessRunner;
import midas.core.processes.RuntimeUtils;
import midas.core.resources.IResources;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.visual.input.GraphicalInputPublishingProcessConfig.InputMergeMethod;
import midas.visual.input.objects.GraphicalInputParameter;
import midas.visual.store.ArtObjectConfig;
import midas.visual.store.ArtworkConfig;
import midas.visual.store.PointConfig;
import midas.visual.store.ShapeConfig;
import midas.visual.util.ShapeType;

import org.junit.jupiter.api.Test;

class GraphicalInputPublishingProcessTest {

	/**
	 * FORE is 6 hours in milliseconds (6 * 3600 * 1000), which toString shows as +006.
	 */
	private static final long BASE = 1577880000000L, FORE = 21600000L;
	/**
	 * Returns null for every resource type, so the process is initialised with no resources to
	 * draw on.
	 */
	private static final IResources NO_RESOURCES = new IResources() {
		@Override
		public <T> T getResource(Class<T> type) {
			return null;
		}
	};

	private static ArtObjectConfig square(float minLat, float minLon, float maxLat, float maxLon, double value) {
		// The corners go in ring order (minLat, minLon), (maxLat, minLon), (maxLat, maxLon),
		// (minLat, maxLon), so the closed polygon does not cross itself.
		ShapeConfig shape = new ShapeConfig(ShapeType.POLYGON, true, null, Arrays.asList(new PointConfig(minLat, minLon),
				new PointConfig(maxLat, minLon), new PointConfig(maxLat, maxLon), new PointConfig(minLat, maxLon)));
		return new ArtObjectConfig(shape, new GraphicalInputParameter(ProductID.T, Collections.emptyList(), value));
	}

	/** Runs the process over the sketch run's grid with a store under junk/ holding the artwork, if any. */
	private static MDRuntime run(String store, ArtworkConfig artwork, InputMergeMethod method, ResultCode expected)
			throws Exception {
		// Each call names its own store under junk/, so runs with different merge methods do not
		// read each other's artwork or output.
		ServerConfigurationService configuration = new ServerConfigurationService(new File("junk/" + store + "/etc"));
		String id = GraphicalInputTask.createId("SKETCH", BASE, FORE);
		// With no artwork, nothing is stored under the task id, which missingArtworkFails relies
		// on to make the process find nothing.
		if (artwork != null) {
			// The artwork must carry the same id it is stored under, the one createId builds from
			// the run name, base time and forecast offset.
			artwork.setId(id);
			configuration.put(id, artwork);
		}
		GraphicalInputTask task = new GraphicalInputTask(id, "SKETCH", BASE, FORE,
				new SurfaceID[] { new SurfaceID("BAR+500mb") }, new ProductID[] { ProductID.T });
		MDRuntime runtime = ProcessRunner.createRuntime(ProcessRunner.readRun("etc/runs/sketch.json"), configuration,
				new File("junk/" + store));
		GraphicalInputPublishingProcess process = new GraphicalInputPublishingProcess();
		process.init(runtime, NO_RESOURCES, new GraphicalInputPublishingProcessConfig(task, method));
		assertEquals("converting to grid SKETCH 20200101_1200 +006 [T]", process.toString());
		assertEquals(expected, process.calculate(runtime));
		return runtime;
	}

	/**
	 * A negative and a positive square overlap: the first shape covering a cell sets its value,
	 * later ones merge by the method, uncovered cells keep 0; the grid is found by loadLayers.
	 */
	@Test
	void mergesOverlapsAndPublishesTheGrid() throws Exception {
		ArtworkConfig artwork = new ArtworkConfig(null, Arrays.asList(square(31.06f, 35.04f, 31.20f, 35.20f, -4),
				square(31.14f, 35.12f, 31.27f, 35.27f, 6)));
		// Rows are the overlap, the first square only, and the second square only; columns follow
		// methods. In the overlap, -4 and 6 merge to 6 by MAX, -4 by MIN and 2 by SUM.
		double[][] expected = { { 6, -4, 2 }, { -4, -4, -4 }, { 6, 6, 6 } }; // overlap, first only, second only
		InputMergeMethod[] methods = { InputMergeMethod.MAX, InputMergeMethod.MIN, InputMergeMethod.SUM };
		for (int m = 0; m < methods.length; m++) {
			MDRuntime runtime = run("sketch_" + methods[m], artwork, methods[m], ResultCode.SUCCESS);
			DataLayerRequest request = () -> new DataLayerID[] { new DataLayerID(ProductID.T) };
			Map<DataLayerID, Object> layers = RuntimeUtils.loadLayers(runtime, List.of(request));
			INumericGrid2D grid = (INumericGrid2D) layers.get(new DataLayerID(ProductID.T));
			// The loaded grid must be the very object the process published, not a copy.
			assertSame(runtime.getPublished().values().iterator().next(), grid);
			String name = methods[m].name();
			assertEquals(expected[0][m], grid.at(31, 28), name);
			assertEquals(expected[1][m], grid.at(11, 10), name);
			assertEquals(expected[2][m], grid.at(50, 44), name);
			// Cell (0, 0) lies outside both squares, so it keeps 0 under every method.
			assertEquals(0, grid.at(0, 0), name);
		}
	}

	@Test
	void missingArtworkFails() throws Exception {
		MDRuntime runtime = run("sketch_missing", null, InputMergeMethod.MAX, ResultCode.FAILURE);
		// A failed calculate must leave nothing published.
		assertEquals(0, runtime.getPublished().size());
	}
}
