package midas.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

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
		ServerConfigurationService store = new ServerConfigurationService();
		VisualConfig wind = store.read("visualization/WIND.visual", VisualConfig.class);
		Viewport v = wind.getViewport();
		VisualConfig conf = new VisualConfig(wind.getId(), wind.getDescription(), wind.getProductName(),
				wind.getLayers(), null, new Viewport(v.getAoi(), v.getProjection(), 256, 3, v.getOutputPath()));
		File output = new File("junk/visualization");
		MDRuntime runtime = ProcessRunner.createRuntime(ProcessRunner.readRun("etc/runs/wind.json"), store, output);
		Resources resources = new Resources(store);
		VisualizationProcess process = new VisualizationProcess();
		try {
			process.init(runtime, resources, conf);
			assertEquals(ResultCode.SUCCESS, process.calculate(runtime));
		} finally {
			resources.dispose();
		}

		List<File> expected = new ArrayList<>();
		for (int level = 1; level <= 3; level++)
			for (int x = 0; x < level; x++)
				for (int y = 0; y < level; y++) {
					File file = new File(output, "WRF/20200101_1200/M_BAR+500mb_+006_" + x + "_" + y + "_" + (level - 1) + ".png");
					expected.add(file);
					BufferedImage image = ImageIO.read(file);
					assertEquals((256 << (level - 1)) / level, image.getWidth(), file.getName());
				}
		assertEquals(expected, runtime.getWritten());
	}
}
