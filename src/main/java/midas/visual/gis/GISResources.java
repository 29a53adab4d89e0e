package midas.visual.gis;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midas.core.Environment;
import midas.core.spatial.projections.ProjectionType;

import org.geotools.data.PrjFileReader;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and holds assets needed for map rendering with geotools.
 */
public class GISResources {

	/**
	 * The logger.
	 */
	private static final Logger log = LoggerFactory.getLogger(GISResources.class);
	
	/** The borders file. */
	public static final String BORDERS = "data/static/map/ne_10m_admin_0_countries";
	
	/** The rivers file. */
	public static final String RIVERS = "data/static/map/ne_10m_rivers_lake_centerlines";
	
	/** The lakes file. */
	public static final String LAKES = "data/static/map/ne_10m_lakes";
	
	/** The land file. */
	public static final String LAND  = "data/static/map/ne_10m_land";
	
	/**  The cities file. */
	public static final String CITIES_FILE = "data/static/map/ne_50m_populated_places";

	/** The CRS of the source map data, read from the borders .prj file. */
	CoordinateReferenceSystem mapSourceCRS;

	/**  Coordinate systems. */
	Map<ProjectionType, CoordinateReferenceSystem> coordinateSystems =
			new HashMap<>();

	/** The transforms. */
	Map<ProjectionType, MathTransform> transforms =
			new HashMap<>();

	/** The shapefile stores behind the loaded collections, open until dispose. */
	private final List<ShapefileDataStore> stores = new ArrayList<>();

	/**
	 * Load resources.
	 */
	public void load() {
		// The authority factory is asked for longitude-first axis order, so every system built
		// from ProjectionType ids uses x = longitude, y = latitude.
		CRSAuthorityFactory factory = CRS.getAuthorityFactory(true);
		try {
			for (ProjectionType type : ProjectionType.values()) {
				// One system is built per ProjectionType; a single unknown id aborts the whole
				// load, so the map is either complete or load throws.
				CoordinateReferenceSystem system = factory.createCoordinateReferenceSystem(type.id());
				this.coordinateSystems.put(type, system);
			}
		} catch (FactoryException e1) {
			// Load failures are unchecked: callers cannot continue without the coordinate systems.
			throw new RuntimeException(e1);
		}

		// Reading the prj of the source shapefile to use exactly its coordinate system.
		File prjFile = new File(Environment.MiDAS_HOME+BORDERS+".prj");
		// The source system is taken from the borders .prj only; the other shapefiles are assumed
		// to share it when projected with getMapTransform.
		PrjFileReader projReader = null;
		try (
			FileInputStream instream = new FileInputStream(prjFile);
		) {
			// The channel belongs to the stream and is closed with it by the try block.
			FileChannel channel = instream.getChannel();
			projReader = new PrjFileReader(channel);
			this.mapSourceCRS = projReader.getCoordinateReferenceSystem();
		} catch (IOException | FactoryException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets the transform for a pair of coordinate systems.
	 *
	 * @param from the type of source coordinate system
	 * @param to the type of target coordinate system
	 * @return the transform
	 */
	public MathTransform getTransform(ProjectionType from, ProjectionType to) {
		// Both lookups return null until load has run, and findMathTransform then fails instead of
		// giving a transform.
		CoordinateReferenceSystem source = this.coordinateSystems.get(from);
		CoordinateReferenceSystem target = this.coordinateSystems.get(to);
		try {
			// Lenient mode lets a transform be built even when a datum shift is unknown, at the
			// cost of accuracy.
			return CRS.findMathTransform(source, target, true);
		} catch (FactoryException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Gets the projection transform for the source natural earth GIS data.
	 * @param type the projection type
	 * @return the projection transform
	 */
	public MathTransform getMapTransform(ProjectionType type) {
		CoordinateReferenceSystem target = this.coordinateSystems.get(type);
		try {
			// Needs load to have set mapSourceCRS; before that the source is null.
			return CRS.findMathTransform(this.mapSourceCRS, target, true);
		} catch (FactoryException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Frees the resources.
	 */
	public void dispose() {
		stores.forEach(ShapefileDataStore::dispose);
		stores.clear();
	}

	/** The borders source. */
	private SimpleFeatureSource bordersSource;

	/** The land source. */
	private SimpleFeatureSource landSource;

	/**
	 * Gets the borders features collection.
	 *
	 * @return the borders features
	 */
	public SimpleFeatureCollection getBordersFeatures() {
		return loadSource(BORDERS);
	}

	/**
	 * Load source.
	 *
	 * @param name the name
	 * @return the simple feature collection
	 */
	public SimpleFeatureCollection loadSource(String name) {
		// MiDAS_HOME is joined by plain concatenation, so it must end with a separator for paths
		// such as BORDERS to resolve.
		File shapefile = new File(Environment.MiDAS_HOME+name+".shp");
		if (!shapefile.exists()) {
			throw new IllegalArgumentException("Cannot find "+shapefile.getAbsolutePath());
		}
		ShapefileDataStore shapeStore = null;
		SimpleFeatureCollection featureCollection = null;
		try {
			log.debug("Loading GIS data from {}...", name);
			shapeStore = new ShapefileDataStore(shapefile.toURI().toURL());
			// The collection reads through its store, which stays open until dispose.
			featureCollection = shapeStore.getFeatureSource().getFeatures();
			stores.add(shapeStore);
		} catch (IOException e) {
			throw new RuntimeException("Failed to load map file "+name, e);
		}finally {
			if (shapeStore != null && featureCollection == null) {
				// Only a failed load leaves no collection, so its store is not kept open.
				shapeStore.dispose();
			}
		}
		return featureCollection;
	}

	/**Retrieves the CoordinateReferenceSystem
	 * 
	 * @param projectionType projectionType
	 * @return resources coordinate system 
	 */
	public CoordinateReferenceSystem getCoordinateSystem(ProjectionType projectionType) {
	return coordinateSystems.get(projectionType);
}

	/**
	 * 
	 * @return the borders source
	 */

	public SimpleFeatureSource getBordersSource() {
		// Never assigned in this class, so this returns null unless set elsewhere.
		return this.bordersSource;
	}
	
	/**
	 * 
	 * @return the land source
	 */

	public SimpleFeatureSource getLandSource() {
		return landSource;
	}
	
}
