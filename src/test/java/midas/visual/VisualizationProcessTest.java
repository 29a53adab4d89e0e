/*
 * Runs VisualizationProcess with the WIND config on the wind run file and checks the PNGs it
 * writes. The first test checks one image per level and chunk, with the expected names and chunk
 * widths, in the order the runtime records them. The second checks that a wide area keeps its
 * aspect. render rebuilds the stored config with a chosen width and level count, creates a runtime
 * from the run, then runs init and calculate, disposing the resources even when these fail.
 */
package midas.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import midas.core.config.module.ServerConfigurationService;
import midas.core.processes.MDProcess.ResultCode;
import midas.core.processes.MDRuntime;
import midas.core.processes.ProcessRunner;
import midas.core.resources.Resources;

import org.junit.jupiter.api.Test;

class VisualizationProcessTest {

	/**
	 * WIND.visual at three levels, 256 px wide at level 1: level n is cut into n x n chunks of a
	 * 256 * 2^(n-1) px wide image, named from the label templates with chunk and level suffixes.
	 */
	@Test
	void writesOneImagePerLevelAndChunk() throws Exception {
		// Two and three levels, each in its own output folder so files from the runs do not mix.
		for (int levels = 2; levels <= 3; levels++) {
			File output = new File("junk/visualization/" + levels);
			MDRuntime runtime = render(ProcessRunner.readRun("etc/runs/wind.json"), 256, levels, output);

			List<File> expected = new ArrayList<>();
			for (int level = 1; level <= levels; level++)
				for (int x = 0; x < level; x++)
					for (int y = 0; y < level; y++) {
						// The level suffix counts from 0: at level 2 the chunk x = 1, y = 0 is
						// named ..._1_0_1.png.
						File file = new File(output, "WRF/20200101_1200/M_BAR+500mb_+006_" + x + "_" + y + "_" + (level - 1) + ".png");
						expected.add(file);
						BufferedImage image = ImageIO.read(file);
						// Worked width: at level 3 the image is 256 << 2 = 1024 px, cut into 3
						// chunks, so 1024 / 3 = 341 px each by integer division.
						assertEquals((256 << (level - 1)) / level, image.getWidth(), file.getName());
					}
			// List equality also checks order: level first, then x, then y.
			assertEquals(expected, runtime.getWritten(), levels + " levels");
		}
	}

	/** An area wider in degrees than the image in pixels keeps its aspect: 360 x 170 degrees in 256 px. */
	@Test
	void wideAreaKeepsItsAspect() throws Exception {
		// Only the grid bounds of the run are changed, in memory, before Gson turns the JSON into
		// a Run.
		JsonObject run = JsonParser.parseString(Files.readString(Paths.get("etc/runs/wind.json"))).getAsJsonObject();
		JsonObject grid = run.getAsJsonObject("grid");
		grid.addProperty("minLon", -180);
		grid.addProperty("maxLon", 180);
		grid.addProperty("minLat", -85);
		grid.addProperty("maxLat", 85);
		File output = new File("junk/visualization/wide");
		MDRuntime runtime = render(new Gson().fromJson(run, ProcessRunner.Run.class), 256, 1, output);

		BufferedImage image = ImageIO.read(runtime.getWritten().get(0));
		assertEquals(256, image.getWidth());
		// Worked example: 256 * 170 / 360 = 120.9, which matches the expected 120 with the
		// fraction dropped.
		assertEquals(120, image.getHeight());
	}

	private static MDRuntime render(ProcessRunner.Run run, int width, int levels, File output) throws Exception {
		ServerConfigurationService store = new ServerConfigurationService();
		VisualConfig wind = store.read("visualization/WIND.visual", VisualConfig.class);
		Viewport v = wind.getViewport();
		// Keeps the stored config's id, description, product name and layers. The viewport is
		// replaced with one that keeps the AOI, projection and output path but takes the test's
		// width and level count.
		VisualConfig conf = new VisualConfig(wind.getId(), wind.getDescription(), wind.getProductName(),
				wind.getLayers(), null, new Viewport(v.getAoi(), v.getProjection(), width, levels, v.getOutputPath()));
		MDRuntime runtime = ProcessRunner.createRuntime(run, store, output);
		Resources resources = new Resources(store);
		VisualizationProcess process = new VisualizationProcess();
		try {
			process.init(runtime, resources, conf);
			// The finally block disposes the resources even when init throws or this assertion
			// fails.
			assertEquals(ResultCode.SUCCESS, process.calculate(runtime));
		} finally {
			resources.dispose();
		}
		return runtime;
	}
}
