package midas.core.processes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import midas.core.Environment;
import midas.core.catalog.CoordinateGroup;
import midas.core.catalog.MDPivot;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.config.module.ConfigurationStore;
import midas.core.interners.referencing.ProjectorRegistry;
import midas.core.interners.referencing.Reference;
import midas.core.spatial.AOI;
import midas.core.spatial.MDTime;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.store.config.ISubstrateConfig;
import midas.core.store.config.LogisticOrder;
import midas.core.store.config.StoreConfig;
import midas.core.store.raster.RasterSubstrate;
import midas.core.store.raster.RasterSubstrateConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The context of one run: its coordinates (pivot, forecast time, surface, area), the grid its
 * data lives on, its data layers, the configuration store and the output folder.
 */
public class MDRuntime {

	private final static Logger log = LoggerFactory.getLogger(MDRuntime.class);

	/**
	 * The run's dimensions; holds the projecters created during the run.
	 */
	public static class Dimensions {
		private final ProjectorRegistry projectors = new ProjectorRegistry();

		public ProjectorRegistry projectors() {
			return projectors;
		}
	}

	private final MDPivot pivot;
	private final MDTime time;
	private final SurfaceID surface;
	private final AOI aoi;
	private final Reference<IGridProjecter> projecter;
	private final CoordinateGroup group;
	private final ConfigurationStore configuration;
	private final StoreConfig storeConfig;
	private final Dimensions dimensions = new Dimensions();
	private final Map<String, Object> parameters = new HashMap<>();
	private final Map<DataLayerID, Object> data = new HashMap<>();
	/**
	 * Kept in insertion order, so grids are written and printed in the order they were published.
	 */
	private final Map<DataLayerID, INumericGrid2D> published = new LinkedHashMap<>();
	private final List<File> written = new ArrayList<>();

	/**
	 * @param aoi the run's area, null for the projecter's
	 * @param projecter the grid of the run's data, also its coordinate group
	 */
	public MDRuntime(MDPivot pivot, MDTime time, SurfaceID surface, AOI aoi, Reference<IGridProjecter> projecter,
			ConfigurationStore configuration, File outputFolder) {
		this.pivot = pivot;
		this.time = time;
		this.surface = surface;
		this.aoi = aoi;
		this.projecter = projecter;
		// The coordinate group takes the projecter's id, so both name the same grid.
		this.group = new CoordinateGroup(projecter.getId(), projecter);
		this.configuration = configuration;
		this.storeConfig = new StoreConfig(outputFolder);
	}

	/**
	 * A layer id with no surface stands for the run's surface.
	 */
	private DataLayerID key(final DataLayerID id) {
		// Every read and write goes through this, so a null surface and the run's surface id give
		// one key. Example: with run surface S, layer T2 with no surface is stored as T2@S.
		return id.surfaceId == null ? new DataLayerID(id.productId, surface.getId()) : id;
	}

	/**
	 * @return the layer, or null when the run has none under that id
	 */
	public Object getData(final DataLayerID id) {
		return data.get(key(id));
	}

	/**
	 * Adds an input layer to the run's data.
	 */
	public void putData(final DataLayerID id, final Object layer) {
		data.put(key(id), layer);
	}

	/**
	 * Adds a grid computed by the run to its data and lists it as published.
	 */
	public void publish(final DataLayerID id, final INumericGrid2D grid) {
		// Also stored in data, so getData returns it like any input.
		putData(id, grid);
		// Keyed by the filled-in id, so the runner's output file name always has a surface.
		published.put(key(id), grid);
	}

	/**
	 * Instantiates the configuration's substrate class for the given key.
	 */
	public RasterSubstrate createSubstrate(final File key, final RasterSubstrateConfig config, final LogisticOrder order) {
		try {
			// The substrate class needs a public (File, ISubstrateConfig, StoreConfig,
			// LogisticOrder) constructor; any reflection failure becomes IllegalStateException.
			return config.substrateClass.getConstructor(File.class, ISubstrateConfig.class,
					StoreConfig.class, LogisticOrder.class).newInstance(key, config, storeConfig, order);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create substrate " + config.substrateClass, e);
		}
	}

	/**
	 * Writes the substrate to its output file (see {@link #createOutputName}).
	 * 
	 * @param keep false releases the substrate's image after writing
	 */
	public void export(final RasterSubstrate substrate, final boolean keep) {
		File target = createOutputName(substrate.getDatakey().getPath());
		// A nested name such as "a/b.tif" needs its folders before the write.
		Environment.createDataFolder(target);
		substrate.write(target);
		// Listed as written only when the substrate now points at the target file.
		if (target.equals(substrate.getFile())) {
			written.add(target);
			log.debug("Exported " + target);
		}
		if (!keep)
			substrate.setImage(null);
	}

	/**
	 * @return the file under the output folder that a substrate with this name is written to
	 */
	public File createOutputName(final String fileName) {
		return new File(storeConfig.root, fileName);
	}

	public MDPivot getPivot() {
		return pivot;
	}

	public MDTime getTimeCoord() {
		return time;
	}

	public SurfaceID getSurfaceCoord() {
		return surface;
	}

	public AOI getAOI() {
		return aoi;
	}

	public Reference<IGridProjecter> getProjecter() {
		return projecter;
	}

	public CoordinateGroup getCoordinateGroup() {
		return group;
	}

	public ConfigurationStore getConfiguration() {
		return configuration;
	}

	public Dimensions getDimensions() {
		return dimensions;
	}

	/**
	 * These maps and the list are live, not copies; changing them changes the runtime.
	 */
	public Map<String, Object> getParameters() {
		return parameters;
	}

	public Map<DataLayerID, INumericGrid2D> getPublished() {
		return published;
	}

	public List<File> getWritten() {
		return written;
	}

	@Override
	public String toString() {
		return pivot + " " + time + " " + surface;
	}
}
