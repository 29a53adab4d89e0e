package midas.visual.gis;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ShortArray;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midas.core.spatial.projections.ProjectionType;
import midas.visual.libgdx.GdxRenderer;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.DirectPosition2D;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.operation.MathTransform;

/**
 * Renders the GIS vector layers and the coordinate grid with libGDX.
 */
public class GdxGISRenderer {

	/**The geotools resources loader. */
	private GISResources resources;

	/** The borders layer. */
	public VectorLayer bordersLayer;

	/** The lakes layer. */
	public VectorLayer lakesLayer;

	/** The land layer. */
	public VectorLayer landLayer;

	/**
	 * The renderer for the coordinate grid.
	 */
	private CoordinateGridRenderer gridRenderer;

	/**The geotools projection transforms. */
	Map<ProjectionType, MathTransform> gridTransforms = new HashMap<>();

	/** The map transforms. */
	Map<ProjectionType, MathTransform> mapTransforms = new HashMap<>();

	EarthViewParams gisParams;

	IRendererCRS rCRS;

	DirectPosition2D input = new DirectPosition2D();

	DirectPosition2D output = new DirectPosition2D();
	
	/**
	 * Instantiates a new gdx GIS renderer.
	 */
	public GdxGISRenderer(GISResources gisResources) {
		resources = gisResources;
		gridRenderer = new CoordinateGridRenderer();
	}

	
	/**
	 * Update.
	 *
	 * @param gisParams the GIS view parameters
	 * @param rCRS the reference coordinate system of the renderer
	 */
	public void update(EarthViewParams gisParams, IRendererCRS rCRS) {
		// The same params object and the same image mapping mean nothing changed.
		if (this.gisParams == gisParams && sameMapping(rCRS)) return;
		// Geometry is rebuilt on first use, on a projection change or when the renderer's
		// coordinate system maps to the image differently (another area or image size); other
		// changes just recolor below.
		if (this.gisParams == null || !sameMapping(rCRS) || this.gisParams.getProjectionType() != gisParams.getProjectionType()) {
			this.gisParams = gisParams;
			this.rCRS = rCRS;
			// Cache the transforms for all projection types
			for (ProjectionType type : ProjectionType.values()) {
				gridTransforms.put(type, this.resources.getTransform(ProjectionType.EQUIRECTANGULAR, type));
				mapTransforms.put(type, this.resources.getMapTransform(type));
			}
			// Loaded on every rebuild, which rereads all three shapefiles.
			MathTransform mapTransform = this.resources.getMapTransform(gisParams.getProjectionType());
			this.gridRenderer.setProjection(rCRS);
			List<List<Vector2>> borderPolygons = extractPolygons(rCRS, mapTransform, resources.getBordersFeatures());
			bordersLayer = new VectorLayer(borderPolygons);
			List<List<Vector2>> lakePolygons = extractPolygons(rCRS, mapTransform, resources.loadSource(GISResources.LAKES));
			lakesLayer = new VectorLayer(lakePolygons);
			List<List<Vector2>> landPolygons = extractPolygons(rCRS, mapTransform, resources.loadSource(GISResources.LAND));
			landLayer = new VectorLayer(landPolygons);
		}
		// Apply the current colors
        bordersLayer.setColor(gisParams.bordersColor);
        lakesLayer.setColor(gisParams.lakesColor);
        landLayer.setColor(gisParams.landColor);
		this.gisParams = gisParams;
	}


	public void init() {
        // Forces longitude-first axis order in geotools; it must run before any referencing
        // objects are created to take effect.
        System.setProperty("org.geotools.referencing.forceXY", "true");
	}

	/**
	 * Extract polygons.
	 *
	 * @param rcrs the render coord reference system to transform to 
	 * @param transform the target map transform
	 * @param featureCollection the source gis data feature collection
	 * @return the list of polygons, each polygon is the list of points
	 */
	private List<List<Vector2>> extractPolygons(IRendererCRS rcrs,
			MathTransform transform, SimpleFeatureCollection featureCollection) {
		List<List<Vector2>> polygons = new ArrayList<>();
		SimpleFeatureIterator it = featureCollection.features();

		while (it.hasNext()) {
			SimpleFeature feature = it.next();
			Object geometry = feature.getDefaultGeometry();
			// Only multipolygon features are drawn; plain polygons and lines are skipped.
			if (!(geometry instanceof MultiPolygon)) continue;
			MultiPolygon multipolygon = (MultiPolygon) geometry;
			Vector2 sourceXY = new Vector2(); 
			for (int gnum = 0; gnum < multipolygon.getNumGeometries(); gnum++) {
				Polygon polygon = (Polygon)multipolygon.getGeometryN(gnum);
				// Only the exterior ring is read, so holes such as lakes inside land are not cut
				// out.
				for (int polynum = 0; polynum<polygon.getNumGeometries(); polynum++) {
					List<Vector2> polyline = new ArrayList<>();
					LineString exterior = polygon.getExteriorRing();
					boolean isValid = true;
					for (int pointnum = 0; pointnum<exterior.getNumPoints(); pointnum++) {
						Coordinate coord = exterior.getCoordinateN(pointnum);
						// x and y are swapped here: the vector gets latitude first, as
						// coordToImage expects.
						sourceXY.set((float)coord.y, (float)coord.x);
						Vector2 targetXY = new Vector2();
						targetXY = rcrs.coordToImage(sourceXY, transform, targetXY);
						// A point the renderer cannot place drops the whole ring, not just that
						// point.
						if (targetXY == null) {
							isValid = false;
							break;
						}
						polyline.add(targetXY);
					}
					if (isValid) {
						polygons.add(polyline);
					}
				}
			}
		}
		// The iterator must be closed to release the shapefile reader.
		it.close();
		return polygons;
	}


	/**
	 * Create triangles mesh from the array of coordinates.
	 *
	 * @param polygons list of polygons, where every polygon is a list of points
	 * @param rCRS the coordinate reference system of the renderer
	 * @return the mesh object
	 */
	public MapMesh createTrianglesMesh(List<List<Vector2>> polygons, IRendererCRS rCRS) {
	    MapMesh mapMesh = new MapMesh();
		int vertexCount = 0;
		// Estimate size
		for (List<Vector2> polyline : polygons) {
			// Two floats per point, so this counts floats, not vertices.
			vertexCount += polyline.size() * 2;
		}
		// Integer division runs before ceil, so the result is rounded down.
		int partitionsNum = (int)Math.ceil(vertexCount / 32766);
		IntArray indices = new IntArray();
		float[] vertices = new float[vertexCount];
		int idx = 0;
		for (List<Vector2> polyline : polygons) {
			int lastIdx = idx;
			for (int pidx=0; pidx<polyline.size(); pidx++) {
				Vector2 coord = polyline.get(pidx);
				vertices[idx++] = coord.x;
				vertices[idx++] = coord.y;
			}
			// Each descriptor records the point count of one ring, in insertion order.
			mapMesh.addDescriptor((idx - lastIdx)/2);
		}
		EarClippingTriangulator triangulator = new EarClippingTriangulator();
		for (int pidx=0; pidx < mapMesh.polyNum(); pidx++) {
			ShortArray triangles = triangulator.computeTriangles(vertices, mapMesh.offsetOf(pidx),	mapMesh.lengthOf(pidx));			
			mapMesh.addIndices(pidx, triangles.toArray());
		}
		VertexAttributes vattrs = new VertexAttributes(new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"));
		// The mesh is static and gets no index buffer; triangles are kept in mapMesh.
		Mesh mesh = new Mesh(true, vertexCount, 0, vattrs);
		mesh.setVertices(vertices);
		mapMesh.setMesh(mesh);
		return mapMesh;
	}

	/**
	 * Prepares the land and water rendering; draws nothing yet, so it makes no batch either.
	 */
	public void renderLandWater(GdxRenderer renderer, IRendererCRS rCRS) {

	}
		
    
	/**
	 * Render the borders.
	 */
	public void renderBorders(GdxRenderer renderer) {
		bordersLayer.render(renderer);
	}
	
	/**
	 * Renders the coordinate grid
	 *
	 * @param renderer the renderer
	 * @param conf the GIS coordinates grid configuration
	 */
	public void renderGrid(GdxRenderer renderer, CoordGridLayerConf conf) {
		gridRenderer.renderGrid(renderer, conf);
	}

	private boolean sameMapping(IRendererCRS other) {
		return rCRS != null && rCRS.getProjection() == other.getProjection() && rCRS.getOx() == other.getOx()
				&& rCRS.getOy() == other.getOy() && rCRS.getSx() == other.getSx() && rCRS.getSy() == other.getSy();
	}

	/**
	 * Dispose.
	 */
	public void dispose() {
	}


	/**
	 * Render objects on the map.
	 *
	 * @param renderer the renderer
	 */
	public void render(GdxRenderer renderer) {
	    bordersLayer.render(renderer);
	    lakesLayer.render(renderer);
	    landLayer.render(renderer);
		// Needs update to have run, since the layers and gisParams start as null.
		renderGrid(renderer, gisParams.getGrid());
	}

	/**
	 * Gets the resources.
	 *
	 * @return the resources
	 */
	public GISResources getResources() {
		return resources;
	}


	/**
	 * Gets the GIS view parameters.
	 *
	 * @return the GIS view parameters.
	 */
	public EarthViewParams getGisParams() {
		return this.gisParams;
	}


}
