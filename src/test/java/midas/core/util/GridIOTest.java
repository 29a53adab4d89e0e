/*
 * Checks that GridIO.readSingleGrid reads back a Java-serialised measured grid with its unit and
 * values intact. It also checks that a missing file, or one holding bytes that are not a
 * serialised grid, fails with an IllegalArgumentException whose message includes the file's path.
 */
package midas.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.catalog.grid.IMeasuredGrid2D;
import midas.core.catalog.grid.MeasuredProxyGrid2D;

class GridIOTest
{
	@Test
	void readsSerialisedGridWithUnit(@TempDir File dir) throws IOException
	{
		File file = new File(dir, "t.jo");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// The 2 x 2 buffer's second row is {3, 4}, which the assertion below reads back
			// through asDoubleArray()[1].
			out.writeObject(new MeasuredProxyGrid2D(new Grid2DBuffer(new double[][] { { 1, 2 }, { 3, 4 } }), "K"));
		}
		IMeasuredGrid2D grid = GridIO.readSingleGrid(file);
		assertEquals("K", grid.unit());
		assertArrayEquals(new double[] { 3, 4 }, grid.asDoubleArray()[1]);
	}

	@Test
	void missingOrBrokenFileFailsNamingIt(@TempDir File dir) throws IOException
	{
		File broken = new File(dir, "broken.jo");
		Files.writeString(broken.toPath(), "not a grid");
		// Both failure cases run through one loop: the missing file is never created, and the
		// broken one holds plain text rather than a serialised object.
		for (File file : new File[] { new File(dir, "missing.jo"), broken }) {
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> GridIO.readSingleGrid(file));
			assertTrue(e.getMessage().contains(file.toString()));
		}
	}
}
