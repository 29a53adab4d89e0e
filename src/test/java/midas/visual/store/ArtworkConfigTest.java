/*
 * Round-trips an artwork through ServerConfigurationService in a temporary directory. It writes
 * the artwork, checks the file lands under artworks/ by id, then reads it back. It compares the
 * shape type, closure, rendering mode, points and parameter value with the originals.
 */
package midas.visual.store;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Set;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import midas.core.config.module.ServerConfigurationService;
import midas.visual.input.objects.GraphicalInputParameter;
import midas.visual.util.RenderingMode;
import midas.visual.util.ShapeType;

class ArtworkConfigTest {

	@TempDir
	File etc;

	@Test
	void artworkWrittenByTheStoreReadsBackEqual() {
		// The colour components and coordinates are exact binary fractions, which lets the round
		// trip be checked with exact equality.
		ShapeConfig shape = new ShapeConfig(ShapeType.SMOOTH, true,
				new RenderingMode(3, new Color(0.25f, 0.5f, 1, 1), new Color(1, 0, 0, 0.5f)),
				List.of(new PointConfig(45.5f, 13.25f), new PointConfig(46, 14), new PointConfig(44.75f, 14.5f)));
		// The parameter has no product and no levels, so only its value is compared.
		GraphicalInputParameter parameter = new GraphicalInputParameter(null, List.of(), 7.5);
		ArtworkConfig artwork = new ArtworkConfig("sketch1", Set.of(ArtworkConfig.TAG_USER_PAINTING),
				List.of(new ArtObjectConfig(shape, parameter)));

		ServerConfigurationService store = new ServerConfigurationService(etc);
		store.put("sketch1", artwork);
		// put names the file after the id inside an artworks folder under the store directory.
		assertTrue(new File(etc, "artworks/sketch1.json").isFile());

		ArtworkConfig read = store.getInstance("sketch1", ArtworkConfig.class);
		assertEquals("sketch1", read.id());
		ShapeConfig s = read.getShapes().get(0).getShape();
		assertEquals(ShapeType.SMOOTH, s.getType());
		assertTrue(s.isClosed());
		assertEquals(3, s.getRenderingMode().getContourWidth());
		// Both colours are compared whole, so the fill colour's 0.5 alpha must survive too.
		assertEquals(shape.getRenderingMode().contourColor, s.getRenderingMode().contourColor);
		assertEquals(shape.getRenderingMode().fillColor, s.getRenderingMode().fillColor);
		assertEquals(3, s.getPoints().size());
		for (int i = 0; i < 3; i++) {
			assertEquals(shape.getPoints().get(i).getX(), s.getPoints().get(i).getX());
			assertEquals(shape.getPoints().get(i).getY(), s.getPoints().get(i).getY());
		}
		GraphicalInputParameter p = (GraphicalInputParameter) read.getShapes().get(0).getParameter();
		assertEquals(7.5, p.getValue());
	}
}
