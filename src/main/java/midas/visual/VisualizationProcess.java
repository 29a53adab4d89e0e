/*
 * Renders one product for the runtime's pivot, time and surface coordinates into PNG rasters at
 * one or more zoom levels. init keeps the VisualConfig and the VisualModule. calculate loads the
 * configured data layers into a DataContext. Then, for each level, it gets an executor sized for
 * that level, runs a VisualizationTask through it, cuts the image into a level-by-level grid of
 * chunks and exports each chunk as a cached raster substrate. createProjecter supplies the
 * projector reference that every substrate config shares.
 */
package midas.visual;

import com.badlogic.gdx.math.Vector2;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.Map;
import java.util.Set;

import midas.core.catalog.ExtendedLabelGenerator;
import midas.core.catalog.LabelGeneratorFactory;
import midas.core.catalog.MDPivot;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.interners.referencing.Reference;
import midas.core.processes.DataLayerID;
import midas.core.processes.MDProcess;
import midas.core.processes.MDRuntime;
import midas.core.processes.ProcessConfig;
import midas.core.processes.RuntimeUtils;
import midas.core.resources.IResources;
import midas.core.spatial.AOI;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.GenericProjectorConf;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.store.config.LogisticOrder;
import midas.core.store.raster.RasterSubstrate;
import midas.core.store.raster.RasterSubstrateConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisualizationProcess extends MDProcess {

	private final static Logger log = LoggerFactory.getLogger(VisualizationProcess.class);
	
	private VisualConfig conf;
	private VisualModule resources;
	private String name;
	
	@Override
	public void init(final MDRuntime runtime, final IResources resources, final ProcessConfig processConfig) {
		super.init(runtime, resources, processConfig);
		// Throws ClassCastException if the process is configured with anything other than a
		// VisualConfig. name is used only by toString.
		this.conf = (VisualConfig) processConfig;
		this.resources = resources.getResource(VisualModule.class);
		this.name = runtime.getPivot() + " " + runtime.getTimeCoord() + " " + runtime.getSurfaceCoord()
				+ " " + conf.productName;
	}

	public ResultCode calculate(final MDRuntime runtime) {

		Map<DataLayerID, Object> grids = null;

		try {
			grids = RuntimeUtils.loadLayers(runtime, conf.getLayers());
		} catch (IllegalArgumentException e) {
			log.error("Failed to load required data: ",e);
			return ResultCode.FAILURE;
		}

		Reference<IGridProjecter> srcProjecterRef = runtime.getProjecter();
		IGridProjecter srcProjecter = srcProjecterRef.get();
		// The derived reference goes only into the substrate configs, while the DataContext is
		// built with srcProjecter.
		Reference<IGridProjecter> projecterRef = createProjecter(runtime, srcProjecter);

		MDPivot pivot = runtime.getPivot();
		MDTime foretime = runtime.getTimeCoord();
		ProductID product = ProductID.get(conf.getProductName());
		SurfaceID surface = runtime.getSurfaceCoord();

		String template = conf.getViewport().getOutputPath(); // template
		AOI aoi = runtime.getAOI();
		// The fallback keeps aoi usable for the image size calculation below, provided the
		// projector has an AOI.
		if (aoi==null) aoi = srcProjecter.getAoi(); // default projecter AOI
		runtime.getParameters().put("product", conf.productName); 
		ExtendedLabelGenerator labeler = LabelGeneratorFactory.getInstance().getLabeler(pivot, foretime, surface, aoi, product); 
		DataContext dataContext = new DataContext(aoi, srcProjecter, labeler);

		for (DataLayerID data: grids.keySet()) {
			// Every loaded layer must be an INumericGrid2D, otherwise the cast throws.
			INumericGrid2D grid = (INumericGrid2D) grids.get(data);
			dataContext.putData(data, grid);
		}

		int zoomLevels = conf.getViewport().getLevels(); // zoom levels

		// With zero levels nothing is rendered and SUCCESS is still returned.
		for (int level = 1; level <= zoomLevels; ++level) {
			// Width doubles per level: with base width 256, level 3 gives scale 4 and width 1024;
			// with 20° of longitude that is 51.2 px/deg, and 10° of latitude gives height 512.
			int scale = (int) Math.pow(2, level - 1);
			int imageWidth = scale * conf.getViewport().getImageWidth();
			float widthRatio = imageWidth / aoi.getLonSpan(); // px/deg
			int imageHeight = (int) (widthRatio * aoi.getLatSpan());

			String formatExt = "png";

			// A new executor is made per level and disposed after its chunks are exported, or when a
			// step fails.
			IVisualTaskExecutor executor = resources.createExecutor(imageWidth, imageHeight);
			try {
				VisualizationTask task = new VisualizationTask(conf, dataContext);

				executor.run(task);

				// Computed once per level, so the chunks of every level share this base name and
				// differ only by suffix.
				String imageBaseName = labeler.createLabel(template);
	
				// the rendered image is split into level x level chunks
				int chunkWidth = imageWidth/level;
				int chunkHeight = imageHeight/level;

				for (int chunkX = 0; chunkX < level; ++chunkX) {
					for (int chunkY = 0; chunkY < level; ++chunkY) {
			
						// The chunk and zero-based level suffix is added only when there is more than
						// one zoom level.
						String imageName = imageBaseName + ((zoomLevels > 1) ? "_" + chunkX + "_" + chunkY + "_" + (level-1) : "" );
						String imageFilename = imageName + "." + formatExt;

						RasterSubstrateConfig config = executor.createSubstrateConfig (
								projecterRef, template, pivot, foretime, product, surface);
						// In milliseconds this is 518400000, which fits in an int.
						config.operativeInterval=86400*6*1000; // six days
						config.providerId = runtime.getPivot().provider().id();
						config.providerTimestamp = runtime.getPivot().timestamp();
						config.assimilationTimestamp = System.currentTimeMillis();
						// filepath holds the base name without chunk suffix or extension, while
						// the substrate file itself is named imageFilename.
						config.filepath = imageBaseName;
					
						config.groupName = runtime.getCoordinateGroup().getId();
					
						RasterSubstrate raster = runtime.createSubstrate(new File(imageFilename), config, LogisticOrder.CACHE);
	
						executor.setRasterData(raster, chunkX, chunkY, chunkWidth, chunkHeight);

						runtime.export(raster, false);
					
						// Only the debug log uses this resolved output name.
						File outFile = runtime.createOutputName(imageFilename);
						log.debug ("Visualization output [" + outFile + "]");
					}
				}
			} finally {
				executor.dispose();
			}
		}
		return ResultCode.SUCCESS;
	}

	/**
	 * Bounds reach one full span from the centre each way: a latitude centre of 40 with span 10
	 * gives 30 to 50. The corner grid is indexed by longitude, then latitude, and each Vector2
	 * holds latitude as x and longitude as y. The config is keyed by this process's config id and
	 * tagged RASTER.
	 */
	public Reference<IGridProjecter> createProjecter(final MDRuntime runtime, final IGridProjecter srcProjecter){
		
		AOI aoi = srcProjecter.getAoi();
		
		float minLat = (aoi.getLatCenter()-aoi.getLatSpan()); 
		float minLon = (aoi.getLonCenter()-aoi.getLonSpan()); 
		float maxLat = (aoi.getLatCenter()+aoi.getLatSpan()); 
		float maxLon = (aoi.getLonCenter()+aoi.getLonSpan());
		Vector2[][] latlons = {{new Vector2(minLat, minLon), new Vector2(maxLat, minLon)}, 
				{new Vector2(minLat, maxLon), new Vector2(maxLat, maxLon)}};
		Set<String> tags = Sets.newHashSet("RASTER");
		GenericProjectorConf projecterConf= new GenericProjectorConf(conf.getId(), 
				latlons, tags);
		return runtime.getDimensions().projectors().get(projecterConf);
	}

	@Override
	public String toString() {
		// Before init runs, name is null, so this returns "rendering null".
		return "rendering " + name;
	}
}
