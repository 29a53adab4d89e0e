package midas.core.store.config;

import java.io.File;
import java.io.Serializable;

/**
 * Where a run's substrates are exported to.
 */
public class StoreConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Folder the exported substrate files are placed under.
	 */
	public final File root;

	public StoreConfig(final File root) {
		this.root = root;
	}
}
