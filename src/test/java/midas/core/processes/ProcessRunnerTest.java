/*
 * Runs the run files in etc/runs through ProcessRunner and checks its exit code and output: the
 * sketch run must write a 60 by 55 grid, and a wind run with one input removed must exit with 1
 * and write nothing.
 */
package midas.core.processes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import midas.core.catalog.grid.IMeasuredGrid2D;
import midas.core.util.GridIO;

import org.junit.jupiter.api.Test;

class ProcessRunnerTest {

	/** The shipped sketch run: cells in one square hold its value, the overlap the maximum. */
	@Test
	void sketchRunPublishesGridAndWritesIt() throws Exception {
		File out = new File("output/sketch/T_BAR+500mb.jo");
		// Deleting the old output first means the read below can only see a grid that this run
		// wrote.
		out.delete();
		assertEquals(0, ProcessRunner.run("etc/runs/sketch.json"));

		IMeasuredGrid2D grid = GridIO.readSingleGrid(out);
		assertEquals(60, grid.ni());
		assertEquals(55, grid.nj());
		assertEquals(10, grid.at(11, 10)); // lat 31.081, lon 35.058: first square only
		assertEquals(25, grid.at(31, 28)); // lat 31.170, lon 35.157: both squares
		assertEquals(25, grid.at(50, 44)); // lat 31.249, lon 35.252: second square only
		assertEquals(0, grid.at(0, 0));
	}

	@Test
	void missingInputLayerFailsWithNonZeroExit() throws Exception {
		// Drops the M input entry and points the output at junk/missing, so the exists check below
		// sees only this run's effect.
		String run = new String(Files.readAllBytes(Paths.get("etc/runs/wind.json")), StandardCharsets.UTF_8)
				.replace(", \"M\": \"input/raw/wrf_fine_speed.jo\"", "").replace("output/wind", "junk/missing");
		Path file = Paths.get("junk/runs/missing.json");
		Files.createDirectories(file.getParent());
		Files.write(file, run.getBytes(StandardCharsets.UTF_8));

		assertEquals(1, ProcessRunner.run(file.toString()));
		assertEquals(false, new File("junk/missing").exists());
	}
}
