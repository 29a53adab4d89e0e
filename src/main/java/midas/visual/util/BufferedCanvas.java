package midas.visual.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import midas.core.Environment;
import midas.core.profiler.Health;

/**
 * An image in memory with one Graphics2D that the Java2D layers draw on in turn.
 */
public class BufferedCanvas {

	public BufferedImage image;
	private Graphics2D g2d;

	/**
	 * @param imageType a {@link BufferedImage} type, e.g. {@link BufferedImage#TYPE_INT_RGB} (1)
	 */
	public BufferedCanvas(int width, int height, int imageType) {
		this.image = new BufferedImage(width, height, imageType);
		this.g2d = createGraphics();
	}

	public Graphics2D g2d() {
		return g2d;
	}

	/**
	 * Fills the whole image with the background and starts a fresh Graphics2D.
	 */
	public void init(Color background) {
		// The old context is disposed and replaced, which drops transforms, clips and colours left
		// by the previous layer. Callers must fetch g2d() again after init.
		g2d.dispose();
		g2d = createGraphics();
		g2d.setColor(background);
		// This fills the whole image, so nothing of the previous drawing remains.
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	/**
	 * Writes the image to the file (relative to the working folder), creating its folders.
	 */
	public void writeImage(String name, String format) {
		File file = new File(name);
		// The folders are made first because ImageIO.write cannot create a missing parent folder.
		Environment.createDataFolder(file);
		try {
			ImageIO.write(image, format, file);
		} catch (IOException e) {
			// A failed write is reported, not thrown, and the caller carries on.
			Health.ioException("Failed to write image to " + file, e);
		}
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void dispose() {
		g2d.dispose();
	}

	private Graphics2D createGraphics() {
		Graphics2D g = image.createGraphics();
		// Every new context starts with default hints, so this runs for the one init makes too.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}
}
