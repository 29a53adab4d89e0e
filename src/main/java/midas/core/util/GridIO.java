package midas.core.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import midas.core.catalog.grid.IMeasuredGrid2D;

/**
 * Reads grids from files.
 */
public class GridIO
{
	/**
	 * Reads a .jo file: one Java-serialised IMeasuredGrid2D.
	 * @throws IllegalArgumentException naming the file when it is missing or holds no such grid
	 */
	public static IMeasuredGrid2D readSingleGrid(File file)
	{
		// try-with-resources closes the file whether the read succeeds or throws.
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			return (IMeasuredGrid2D) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new IllegalArgumentException("Cannot read grid from " + file, e);
		}
	}
}
