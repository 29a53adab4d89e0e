/*
 * Acts as the rendering module. load builds the GIS resources, then either a libGDX raster engine
 * or Java2D resources depending on the use.gdx system property, and registers one Layer per
 * annotated class, keyed by rendering context type and layer configuration type. createExecutor
 * and getLayerRenderer both read that state, so load has to run before them. dispose releases
 * whatever load created. reprojectShapes is a separate helper that copies a GeoTools feature
 * source into a new in-memory source with every geometry moved to another coordinate reference
 * system.
 */
package midas.visual;

import com.google.inject.Inject;
import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import midas.core.Environment;
import midas.core.catalog.LabelGeneratorFactory;
import midas.core.config.module.IConfigPersister;
import midas.core.profiler.Health;
import midas.core.resources.Resources;
import midas.core.util.IModuleResource;
import midas.visual.gis.GISResources;
import midas.visual.java2d.Java2DExecutor;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.java2d.Java2DResources;
import midas.visual.libgdx.GdxExecutor;
import midas.visual.libgdx.GdxRasterEngine;
import midas.visual.libgdx.GdxRenderingContext;
import midas.visual.util.colors.Colorscales;

import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.TreeSetFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.reflections.Reflections;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Resources.ResourcesType
public class VisualModule implements IModuleResource, IRenderingResourcesManager {

	private final static Logger log = LoggerFactory.getLogger(VisualModule.class);
	private final static String COLORSCALES_DIR = "etc/visual/colorscales";

	public static int axisFontSize = 14;
	/**
	 * Read once when the class is initialised. Setting the property to any value selects libGDX,
	 * and the choice cannot change afterwards.
	 */
	private static boolean USE_GDX = System.getProperty("use.gdx") != null;

	/**
	 * The outer key is the rendering context type and the inner key is the layer configuration
	 * type. Only load fills it.
	 */
	private Map<Class<? extends IRenderingContext>, Map<Class<? extends LayerConf>, Layer>> layersMap = null;

	private Colorscales colorscales;
	private Java2DResources java2DResources;
	private GISResources gisResources;
	private GdxRasterEngine libgdxEngine;
	private IConfigPersister persister;

	@Inject
	public VisualModule(final IConfigPersister persister) {
		this.layersMap = new HashMap<Class<? extends IRenderingContext>, Map<Class<? extends LayerConf>, Layer>>();
		this.persister = persister;
		this.colorscales = new Colorscales(persister);
	}

	public void load() {
		this.gisResources = new GISResources();
		gisResources.load();

		// Only one of libgdxEngine and java2DResources is created, so the other stays null and its
		// getter returns null.
		if (USE_GDX) {
			libgdxEngine = new GdxRasterEngine(this, gisResources);
			libgdxEngine.start();
		} else {
			this.java2DResources = new Java2DResources(colorscales, gisResources);
			log.debug("Using Java2D renderer");
		}

		// register every annotated layer renderer by rendering context and configuration type
		final Reflections reflections = Environment.reflections();
		Set<Class<?>> layerTypes = reflections.getTypesAnnotatedWith(Layer.LayerRenderer.class);
		for (final Class<?> layerType : layerTypes) {
			final Layer.LayerRenderer confAnno = layerType.getAnnotation(Layer.LayerRenderer.class);
			Layer layer;
			try {
				// Each annotated class needs a public no-argument constructor. Only instantiation
				// failures are caught: they are reported through Health and the class is skipped,
				// so its pair gets no renderer. Exceptions from the cast or from init propagate
				// out of load.
				layer = ((Layer) layerType.newInstance());
				layer.init(this);
			} catch (InstantiationException | IllegalAccessException e) {
				Health.error("No public non-arg constructor for type " + layerType, e);
				continue;
			}
			Map<Class<? extends LayerConf>, Layer> layers = layersMap.get(confAnno.contextType());
			if (layers == null) {
				layers = new HashMap<Class<? extends LayerConf>, Layer>();
				layersMap.put(confAnno.contextType(), layers);
			}
			// If two classes declare the same context and configuration type, whichever the set
			// yields later replaces the earlier one.
			layers.put(confAnno.confType(), layer);
			log.trace("Registered layer configuration type " + layerType);
		}

		this.colorscales = new Colorscales(persister);
		LabelGeneratorFactory.getInstance().init(persister);
	}

	/**
	 * The null checks let this run before load, and skip the renderer branch that was never
	 * created.
	 */
	public void dispose() {
		if (java2DResources != null) java2DResources.dispose();
		if (libgdxEngine != null) libgdxEngine.dispose();
		if (gisResources != null) gisResources.dispose();
	}

	@Override
	public IVisualTaskExecutor createExecutor(final int imageWidth, final int imageHeight) {
		if (USE_GDX) {
			GdxRenderingContext gdx = new GdxRenderingContext(this, libgdxEngine.getRenderer(), libgdxEngine.getGis(), imageWidth, imageHeight);
			return new GdxExecutor(libgdxEngine, gdx);
		}
		Java2DRenderingContext java2d = new Java2DRenderingContext(java2DResources, imageWidth, imageHeight);
		return new Java2DExecutor(java2d, this);
	}

	@Override
	public Layer getLayerRenderer(final Class<? extends IRenderingContext> contextType, final Class<? extends LayerConf> layerConfType) {
		Map<Class<? extends LayerConf>, Layer> layers = layersMap.get(contextType);
		if (layers == null || !layers.containsKey(layerConfType)) {
			throw new IllegalArgumentException("No renderer registered for context " + contextType + " and layer configuration type " + layerConfType);
		}
		return layers.get(layerConfType);
	}

	public SimpleFeatureSource reprojectShapes(final SimpleFeatureSource featureSource, final CoordinateReferenceSystem sourceCRS, final CoordinateReferenceSystem targetCRS) {

		TreeSetFeatureCollection newCollection = new TreeSetFeatureCollection();
		SimpleFeatureSource newSource = new CollectionFeatureSource(newCollection);

		MathTransform transform;
		try {
			// Strict lookup: a transform that would have to ignore missing datum-shift information
			// fails with FactoryException rather than being approximated.
			final boolean lenient = false;
			transform = CRS.findMathTransform(sourceCRS, targetCRS , lenient);

			SimpleFeatureIterator iterator = featureSource.getFeatures().features();

			try {
				while (iterator.hasNext()) {
					SimpleFeature feature = iterator.next();
					Geometry geometry = (Geometry) feature.getDefaultGeometry();
					Geometry geometry2 = JTS.transform(geometry, transform);
					// A null id lets the builder generate a fresh id for the copy. Attributes are
					// set before the geometry so that the transformed geometry overwrites the
					// original copied along with the attributes.
					SimpleFeature copy = SimpleFeatureBuilder.template(feature.getFeatureType(), null);
					copy.setAttributes(feature.getAttributes());
					copy.setDefaultGeometry(geometry2);
					newCollection.add(copy);
				}
			} finally {
				iterator.close();
			}

			return newSource;

		} catch (MismatchedDimensionException | TransformException | FactoryException | IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Colorscales getColorscales() { return colorscales; }
	public Java2DResources getJava2DResources() { return java2DResources; }
	@Override
	public GISResources getGISResources() { return gisResources; }
	public GdxRasterEngine getGDXEngine() { return libgdxEngine; }
}
