package midas.core.store.raster;

import midas.core.store.config.ISubstrateConfig;

/**
 * Describes a raster substrate: its class, projecter, data coordinates and output path.
 */
public class RasterSubstrateConfig implements ISubstrateConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * Default folder and file name templates; each ${...} marks a placeholder in the path, split
	 * by TextUtil.SEP.
	 */
	public static final String DEFAULT_OUTPUT_PATH = "${provider}/${basetime}";
	public static final String DEFAULT_FILENAME = "${product}_${surface}_${foretime}";

	public Class<? extends RasterSubstrate> substrateClass;
	public String projecterId;
	public String template;
	public String providerId;
	public long providerTimestamp;
	public long assimilationTimestamp;
	public long foretime;
	public String productId;
	public String surface;
	/** How long the raster stays valid, in ms. */
	public long operativeInterval;
	public String filepath;
	public String groupName;
}
