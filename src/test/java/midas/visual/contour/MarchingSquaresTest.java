package midas.visual.contour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.junit.jupiter.api.Test;

import midas.core.catalog.grid.Grid2DBuffer;

class MarchingSquaresTest {

	@Test
	void tracesOneClosedLineAroundASinglePeak() {
		// Only nodes (3, 2) and (3, 3) are 1; every other node is 0.
		Grid2DBuffer grid = Grid2DBuffer.get(7, 6);
		grid.put(3, 2, 1);
		grid.put(3, 3, 1);

		MarchingSquares march = new MarchingSquares(grid);
		// With the threshold halfway between 0 and 1, the crossings fall on edge midpoints.
		List<List<Vector2>> lines = march.contours(0.5);

		assertEquals(1, lines.size());
		List<Vector2> line = lines.get(0);
		// A closed line repeats its first point at the end.
		assertEquals(line.get(0), line.get(line.size() - 1));
		// the line passes between the peak nodes and their neighbours, at edge midpoints
		for (Vector2 v : line) {
			assertTrue(v.x >= 2.5f && v.x <= 3.5f && v.y >= 1.5f && v.y <= 3.5f, v.toString());
		}
		// the same tracer traces again, as the libgdx renderer does for each threshold
		assertEquals(lines, march.contours(0.5));
	}

	@Test
	void findsNoLineOnAFlatGrid() {
		Grid2DBuffer grid = Grid2DBuffer.get(5, 5);
		assertTrue(new MarchingSquares(grid).contours(0.5).isEmpty());
		// A threshold below every value crosses no edge either, so it gives no line.
		assertTrue(new MarchingSquares(grid).contours(-0.5).isEmpty());
	}
}
