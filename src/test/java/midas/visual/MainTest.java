/*
 * Runs Main end to end and checks the PNG it writes. The image must be 1024 px wide, with a height
 * that keeps degrees square, and show more than 20 distinct colours when sampled every 4 px, as a
 * sign that several layers were drawn.
 */
package midas.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void writesTheSampleMapWithItsLayers() throws Exception {
		File out = new File("output/DATA_SOURCE_0_0.0.png");
		// Deleting the file first makes sure the image read afterwards comes from this run.
		out.delete();

		Main.main(new String[0]);

		BufferedImage image = ImageIO.read(out);
		// Worked height: (int) (1024 / 0.1469885) = 6966, and 6966 * 0.1333025 = 928.59, cast to
		// 928, with one pixel of tolerance either way.
		assertEquals(1024, image.getWidth());
		// degrees stay square: (int) (1024 / lon half span) * lat half span
		assertEquals((int) ((int) (1024 / 0.1469885f) * 0.1333025f), image.getHeight(), 1);
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < image.getWidth(); x += 4)
			for (int y = 0; y < image.getHeight(); y += 4)
				colours.add(image.getRGB(x, y));
		assertTrue(colours.size() > 20, colours.size() + " colours");
	}
}
