package midas.visual.libgdx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import midas.visual.IVisualTaskExecutor;
import midas.visual.decorators.ErrorLayerConf;

class GdxRasterSubstrateGdxTest {

	@Test
	void writesTheRenderedImageAsAPngThatReadsBack(@TempDir Path dir) throws Exception {
		IVisualTaskExecutor executor = GdxRig.draw(60, 40, GdxRig.data(GdxRig.CLEAR, 4, 4), new ErrorLayerConf("failed"));
		GdxRasterSubstrate substrate = new GdxRasterSubstrate(new File("M.png"), null, null, null);
		executor.setRasterData(substrate, 0, 0, 60, 40);
		File target = dir.resolve("WRF/20200101_1200/M.png").toFile();

		substrate.write(target);

		BufferedImage image = ImageIO.read(target);
		assertEquals(60, image.getWidth());
		assertEquals(40, image.getHeight());
		int argb = GdxRig.pixel(GdxRig.output(executor), 30, 20).toIntBits();
		// toIntBits is ABGR
		assertEquals((argb & 0xff00ff00) | (argb & 0xff) << 16 | (argb >> 16) & 0xff, image.getRGB(30, 20));
		assertEquals(target, substrate.getFile());
		executor.dispose();
	}
}
