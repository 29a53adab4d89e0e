package midas.core.store.raster;

import java.io.File;
import java.io.Serializable;

import midas.core.store.config.ISubstrateConfig;
import midas.core.store.config.LogisticOrder;
import midas.core.store.config.StoreConfig;

/**
 * An image held until it is written to a file; the data key's extension names the image format.
 */
public abstract class RasterSubstrate implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final File datakey;
	protected final ISubstrateConfig config;
	protected final StoreConfig storeConfig;
	protected LogisticOrder state;
	/** The format name, e.g. png. */
	protected String format;
	/** The file written last, null before. */
	protected File file;

	public RasterSubstrate(File datakey, ISubstrateConfig config, StoreConfig storeConfig, LogisticOrder initState) {
		this.datakey = datakey;
		this.config = config;
		this.storeConfig = storeConfig;
		this.state = initState;
		String name = datakey.getName();
		// The text after the last dot, e.g. T_500mb.png gives png; a name without a dot becomes
		// the format whole, since lastIndexOf returns -1.
		this.format = name.substring(name.lastIndexOf('.') + 1);
	}

	public abstract void setImage(Object image);

	public abstract void write(File targetFile);

	public File getDatakey() {
		return datakey;
	}

	public File getFile() {
		return file;
	}
}
