package midas.core.processes;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

import midas.core.Environment;
import midas.core.PojoEnvironment;
import midas.core.catalog.MDPivot;
import midas.core.catalog.grid.IMeasuredGrid2D;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.catalog.grid.MeasuredProxyGrid2D;
import midas.core.config.module.ConfigurationStore;
import midas.core.config.module.ServerConfigurationService;
import midas.core.interners.referencing.Reference;
import midas.core.processes.MDProcess.ResultCode;
import midas.core.resources.Resources;
import midas.core.spatial.AOI;
import midas.core.spatial.MDTime;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.GenericProjector;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.util.DoublePair;
import midas.core.util.GridCalc;
import midas.core.util.GridIO;

/**
 * Runs one process from a run file: {@code ProcessRunner <run file>}. Builds the configuration
 * store, the module resources, the runtime and the process the configuration's type names, runs
 * it, prints the result, the files written and the grids published (each also written to the
 * output folder as {@code <product>_<surface>.jo}), and exits with 0 on SUCCESS.
 */
public class ProcessRunner {

	/** The input grid: a regular lat/lon box with ni x nj nodes (i west to east). */
	static class Grid {
		String id;
		float minLat, maxLat, minLon, maxLon;
		int ni, nj;
	}

	/** The run file's content; paths other than the configuration's are under MiDAS_HOME. */
	public static class Run {
		/** process configuration, path under etc/ */
		String config;
		String configClass;
		String provider;
		/** ISO-8601 instant, e.g. 2020-01-01T12:00:00Z */
		String basetime;
		int foretimeHours;
		String surface;
		Grid grid;
		/** input .jo file per product name */
		Map<String, String> inputs = new LinkedHashMap<>();
		String output;
	}

	public static void main(String[] args) throws Exception {
		// An exception from run propagates out of main and skips System.exit.
		System.exit(run(args[0]));
	}

	/**
	 * @return the exit status: 0 on SUCCESS, 1 otherwise
	 */
	public static int run(final String runFile) throws Exception {
		// Must come first: the store and all input and output paths are built from MiDAS_HOME.
		Environment.init(new PojoEnvironment());
		Run run = readRun(runFile);
		ServerConfigurationService store = new ServerConfigurationService();
		// configClass names the concrete type Gson parses into; it must implement ProcessConfig or
		// the cast fails.
		ProcessConfig config = (ProcessConfig) store.read(run.config, Class.forName(run.configClass));
		MDRuntime runtime = createRuntime(run, store, new File(Environment.MiDAS_HOME + run.output));

		Resources resources = new Resources(store);
		try {
			// The named class needs an accessible no-argument constructor.
			MDProcess process = (MDProcess) Class.forName(config.getType()).getDeclaredConstructor().newInstance();
			process.init(runtime, resources, config);
			ResultCode result = process.calculate(runtime);
			System.out.println(process + ": " + result);
			// Printed before the published grids are written, so their files do not appear in this
			// list.
			for (File file : runtime.getWritten())
				System.out.println("wrote " + file);
			for (Map.Entry<DataLayerID, INumericGrid2D> entry : runtime.getPublished().entrySet())
				writeGrid(runtime, entry.getKey(), entry.getValue());
			// Published grids are written even when the result is FAILURE.
			return result == ResultCode.SUCCESS ? 0 : 1;
		} finally {
			// Resources are released whether calculate returns or throws.
			resources.dispose();
		}
	}

	public static Run readRun(final String runFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(runFile))) {
			return new Gson().fromJson(reader, Run.class);
		}
	}

	/**
	 * The runtime of a run: its pivot, time, surface, grid and input layers, over the store.
	 */
	public static MDRuntime createRuntime(final Run run, final ConfigurationStore store, final File output) {
		Grid g = run.grid;
		// Center and half-extents of the box. Example: lat 40..50 and lon 0..20 give center (45,
		// 10) and half-sizes 5 and 10.
		AOI area = new AOI(g.id, null, (g.minLat + g.maxLat) / 2, (g.minLon + g.maxLon) / 2, (g.maxLat - g.minLat) / 2,
				(g.maxLon - g.minLon) / 2);
		Reference<IGridProjecter> projecter = new Reference<>(g.id, new GenericProjector(area, g.ni, g.nj));
		MDRuntime runtime = new MDRuntime(new MDPivot(run.provider, Instant.parse(run.basetime).toEpochMilli()),
				new MDTime(run.foretimeHours * 3600000L), new SurfaceID(run.surface), null, projecter, store, output);
		// Inputs are keyed with the run's surface, which matches what MDRuntime fills in when a
		// request has no surface.
		for (Map.Entry<String, String> input : run.inputs.entrySet())
			runtime.putData(new DataLayerID(input.getKey(), run.surface),
					GridIO.readSingleGrid(new File(Environment.MiDAS_HOME + input.getValue())));
		return runtime;
	}

	private static void writeGrid(final MDRuntime runtime, final DataLayerID id, final INumericGrid2D grid) throws Exception {
		// surfaceId is never null here, because MDRuntime fills in published keys.
		File file = runtime.createOutputName(id.productId + "_" + id.surfaceId + ".jo");
		Environment.createDataFolder(file);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// A grid without a unit is wrapped with an empty unit, so every file holds an
			// IMeasuredGrid2D.
			out.writeObject(grid instanceof IMeasuredGrid2D ? grid : new MeasuredProxyGrid2D(grid, ""));
		}
		DoublePair range = GridCalc.calcExtremums(grid);
		System.out.println("published " + id + " " + grid.ni() + "x" + grid.nj() + " values " + range.i + ".." + range.j
				+ " -> " + file);
	}
}
