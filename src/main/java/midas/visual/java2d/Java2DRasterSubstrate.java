package midas.visual.java2d;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import midas.core.profiler.Health;
import midas.core.store.config.ISubstrateConfig;
import midas.core.store.config.LogisticOrder;
import midas.core.store.config.StoreConfig;
import midas.core.store.raster.RasterSubstrate;

public class Java2DRasterSubstrate extends RasterSubstrate {

	BufferedImage image;

	private static final long serialVersionUID = 1634672855377085284L;

	public Java2DRasterSubstrate(File datakey, ISubstrateConfig config, StoreConfig storeConfig,
			LogisticOrder initState) {
		super(datakey, config, storeConfig, initState);
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void write(File targetFile) {
		try {
			// Clearing the image and recording the file happen only after a successful write. On
			// failure, a missing writer for the format too, the image stays in memory and the file
			// is left unchanged.
			if (!ImageIO.write(image, this.format, targetFile))
				throw new IOException("No image writer for format " + this.format);
			image = null;
			file = targetFile;
		} catch (IOException e) {
			Health.ioException("Failed to wring image to " + targetFile, e);
		}
	}

	/**
	 * Throws ClassCastException unless the argument is a BufferedImage or null.
	 */
	public void setImage(Object image) {
		this.image = (BufferedImage) image;
	}

}
