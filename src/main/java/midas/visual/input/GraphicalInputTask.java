/*
 * Describes one graphical input request for a provider, base time and forecast time, with the
 * surfaces and products to fill. createId builds its path-like id, createDescriptor derives a task
 * from a GraphicalInputConfig, and equality and hash rest on the id alone.
 */
package midas.visual.input;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.util.times.ForecastOffset;

/**
 * User input path for communication of commands between server and a visual frontend.
 * 
 * 
 */
public class GraphicalInputTask {

	private String id;

	private String providerLabel;

	private long baseTime;

	private long foreTime;

	private SurfaceID[] surfaces;

	private ProductID[] products;

	private static long actualityInterval = 259200000; // 3 days

	/**
	 * Shared formatter; SimpleDateFormat renders in the JVM's default time zone, so generated ids
	 * depend on that setting.
	 */
	public static DateFormat BASETIME_FMT = new SimpleDateFormat("yyyyMMdd_HHmm");

	/**
	 * The surfaces and products arrays are passed on from the config, not copied.
	 */
	public static GraphicalInputTask createDescriptor(GraphicalInputConfig config, long baseTime, long foreTime) {
		String taskId = GraphicalInputTask.createId(config.getProviderLabel(), baseTime, foreTime);
		return new GraphicalInputTask(taskId, config.getProviderLabel(), baseTime, foreTime, config.getSurfaces(),
				config.getProducts());
	}

	public GraphicalInputTask() {
		super();
	}

	public static String createId(String providerLabel, long baseTime, long foreTime) {
		StringBuilder sb = new StringBuilder();
		// baseTime is boxed and formatted as epoch milliseconds. The layout is user/input/B/L_B_F,
		// where B is the formatted base time, L the provider label and F the forecast offset
		// string, so B appears twice.
		sb.append("user").append("/input/").append(BASETIME_FMT.format(baseTime)).append("/").append(providerLabel)
				.append("_").append(BASETIME_FMT.format(baseTime)).append("_").append(ForecastOffset.toZString(foreTime));
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Requires a non-null id; the no-argument constructor leaves it null.
		return getId().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof GraphicalInputTask))
			return false;
		GraphicalInputTask that = (GraphicalInputTask) obj;
		return getId().equals(that.getId());
	}

	/**
	 * Always throws, so tasks cannot be copied through this method.
	 */
	public String copy() {
		throw new UnsupportedOperationException();
	}

	public String getId() {
		return id;
	}

	public String getProviderLabel() {
		return providerLabel;
	}

	public long getBaseTime() {
		return baseTime;
	}

	public long getForeTime() {
		return foreTime;
	}

	public SurfaceID[] getSurfaces() {
		return surfaces;
	}

	public ProductID[] getProducts() {
		return products;
	}

	public static long getActualityInterval() {
		return actualityInterval;
	}

	public static DateFormat getBASETIME_FMT() {
		return BASETIME_FMT;
	}

	public GraphicalInputTask(String id, String providerLabel, long baseTime, long foreTime, SurfaceID[] surfaces,
			ProductID[] products) {
		super();
		this.id = id;
		this.providerLabel = providerLabel;
		this.baseTime = baseTime;
		this.foreTime = foreTime;
		this.surfaces = surfaces;
		this.products = products;
	}

}
