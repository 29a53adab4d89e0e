/*
 * Renders a 60 by 40 error image, marks one white pixel, and has GdxRasterSubstrate write one 30
 * by 40 chunk of it as a PNG. Reading the file back checks its size and the positions of the
 * pixels.
 */
package midas.visual.libgdx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import midas.visual.IVisualTaskExecutor;
import midas.visual.decorators.ErrorLayerConf;

class GdxRasterSubstrateGdxTest {

	@Test
	void writesItsChunkOfTheRenderedImageAsAPngThatReadsBack(@TempDir Path dir) throws Exception {
		IVisualTaskExecutor executor = GdxRig.draw(60, 40, GdxRig.data(GdxRig.CLEAR, 4, 4), new ErrorLayerConf("failed"));
		// one white pixel in the right half of the dark red image
		GdxRig.output(executor).drawPixel(45, 10, Color.rgba8888(Color.WHITE));
		GdxRasterSubstrate substrate = new GdxRasterSubstrate(new File("M.png"), null, null, null);
		// The written image is 30 by 40 and output pixel x 45 appears at x 15, so this chunk
		// starts 30 pixels into the image.
		executor.setRasterData(substrate, 1, 0, 30, 40);
		File target = dir.resolve("WRF/20200101_1200/M.png").toFile();

		substrate.write(target);

		BufferedImage image = ImageIO.read(target);
		assertEquals(30, image.getWidth());
		assertEquals(40, image.getHeight());
		assertEquals(0xffffffff, image.getRGB(15, 10));
		int red = image.getRGB(16, 10);
		// The dark red background reads back with red at 127, give or take 1, and green and blue
		// at 0.
		assertEquals(127, red >> 16 & 0xff, 1);
		assertEquals(0, red & 0xffff);
		// After write, getFile reports the target file that was written, not the M.png name given
		// to the constructor.
		assertEquals(target, substrate.getFile());
		executor.dispose();
	}
}
