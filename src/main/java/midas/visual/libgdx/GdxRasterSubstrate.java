/*
 * Holds a rendered image for a raster substrate until write() stores it as a PNG file, records
 * that file in the inherited file field and drops the image reference.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;

import midas.core.Environment;
import midas.core.store.config.ISubstrateConfig;
import midas.core.store.config.LogisticOrder;
import midas.core.store.config.StoreConfig;
import midas.core.store.raster.RasterSubstrate;

public class GdxRasterSubstrate extends RasterSubstrate {
	private static final long serialVersionUID = -6975789495900639856L;
	Pixmap pixmap;

	public GdxRasterSubstrate(File datakey, ISubstrateConfig config, StoreConfig storeConfig,
			LogisticOrder initState) {
		super(datakey, config, storeConfig, initState);
	}

	/**
	 * The argument must be a libgdx Pixmap; any other type fails the cast with a
	 * ClassCastException.
	 */
	public void setImage(Object pixmap) {
		this.pixmap = (Pixmap) pixmap;
	}

	/**
	 * Call setImage() before each write, since a write clears the image it stored.
	 */
	public void write(File targetFile) {
		Environment.createDataFolder(targetFile);
		PixmapIO.writePNG(Gdx.files.absolute(targetFile.getAbsolutePath()), pixmap);
		this.file = targetFile;
		this.pixmap = null;
	}
}
