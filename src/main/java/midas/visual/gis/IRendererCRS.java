/*
 * Maps coordinates between a map projection and a world or image plane of a given width and
 * height. The constructor projects the AOI corners and keeps the projected minimum corner as the
 * origin (ox, oy) and the world size over the projected extent as the scale (sx, sy). toX/toY and
 * fromX/fromY apply and undo that affine step. coordToImage and latlonToImage run the transform
 * before that step, and imageToLatlon runs its inverse after it. createReprojectedMesh uses
 * latlonToImage to place a subsampled raster grid as a textured triangle mesh.
 */
package midas.visual.gis;

import static java.lang.Math.max;
import static java.lang.Math.min;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.AOI;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.util.Tuple;
import midas.visual.DataContext;

import org.geotools.geometry.DirectPosition2D;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IRendererCRS {	
	private static final Logger log = LoggerFactory.getLogger(IRendererCRS.class);
	
	private MathTransform projection;
	
	/**
	 * Set by initBounds; per axis, world = (projected - origin) * scale.
	 */
	private float ox, oy, sx, sy;
	/**
	 * Scratch positions that every coordToImage and imageToLatlon call on this instance
	 * overwrites.
	 */
	private DirectPosition2D tempin = new DirectPosition2D();
	
	private DirectPosition2D tempout = new DirectPosition2D();

	protected IRendererCRS(MathTransform projection, AOI aoi, float worldWidth, float worldHeight)
	{
		this.projection = projection;
		initBounds(aoi, worldWidth, worldHeight);
	}

	/**
	 * Example: projected x running 0..1000 with worldWidth 500 gives ox 0 and sx 0.5, so projected
	 * x 200 maps to world 100. A zero projected extent on an axis makes the float division give an
	 * infinite or NaN scale.
	 */
	protected void initBounds(AOI aoi, float worldWidth, float worldHeight) {
		Tuple<Vector2, Vector2> bounds = createBounds(projection, aoi.getMinLon(), aoi.getMinLat(), aoi.getMaxLon(),
				aoi.getMaxLat());
		Vector2 projMinPoint = bounds.a, projMaxPoint = bounds.b;
		this.ox = projMinPoint.x;
		this.oy = projMinPoint.y;

		float dx = projMaxPoint.x - projMinPoint.x;
		float dy = projMaxPoint.y - projMinPoint.y;

		sx = worldWidth / dx;
		sy = worldHeight / dy;
	}

	protected float toX(double x) {
		return (float) ((x - ox) * sx);
	}

	protected float toY(double y) {
		return (float) ((y - oy) * sy);
	}

	/**
	 * Inverse of toX: with ox 0 and sx 0.5, world 100 maps back to projected 200.
	 */
	public float fromX(double x) {
		return (float) (x / sx + ox);
	}

	public float fromY(double y) {
		return  (float) (y / sy + oy);
	}

	/**
	 * Projects all four corners, because a projection can bend the lon/lat box so that any corner
	 * may be the extreme. A corner the projection cannot transform throws
	 * IllegalArgumentException.
	 */
	public static Tuple<Vector2, Vector2> createBounds(MathTransform projection, double minLon, double minLat,
			double maxLon, double maxLat) {
		DirectPosition2D projP1 = new DirectPosition2D();
		DirectPosition2D projP2 = new DirectPosition2D();
		DirectPosition2D projP3 = new DirectPosition2D();
		DirectPosition2D projP4 = new DirectPosition2D();
		
		try {
			projection.transform(new DirectPosition2D(minLon, minLat), projP1);
			projection.transform(new DirectPosition2D(maxLon, minLat), projP2);
			projection.transform(new DirectPosition2D(minLon, maxLat), projP3);
			projection.transform(new DirectPosition2D(maxLon, maxLat), projP4);
		} catch (MismatchedDimensionException | TransformException e) {
			throw new IllegalArgumentException("The projection cannot transform the area's corners", e);
		}
		
		Vector2 projMinPoint = new Vector2();
		Vector2 projMaxPoint = new Vector2();
		projMinPoint.x = (float) min(min(projP1.x, projP2.x), min(projP3.x, projP4.x));
		projMinPoint.y = (float) min(min(projP1.y, projP2.y), min(projP3.y, projP4.y));
		
		projMaxPoint.x = (float) max(max(projP1.x, projP2.x), max(projP3.x, projP4.x));
		projMaxPoint.y = (float) max(max(projP1.y, projP2.y), max(projP3.y, projP4.y));

		return new Tuple<Vector2, Vector2>(projMinPoint, projMaxPoint);
	}
	
	/**
	 * Create a tesselated mesh that approximates reprojection errors.
	 */
	public Mesh createReprojectedMesh(DataContext data) {

		IGridProjecter projecter = data.getProjecter();
		
		// get data raster dimensions
		int minI = data.getMinI();
		int maxI = data.getMaxI();
		int minJ = data.getMinJ();
		int maxJ = data.getMaxJ();
		
		// Indices are stored as shorts, so the vertex count is kept below Short.MAX_VALUE so that
		// every index fits.
		final int MAX_VERTICES = Short.MAX_VALUE;
	
		// reduce the size according to step>1
		int step = 1;
		int di = (maxI - minI) + 1;
		int dj = (maxJ - minJ) + 1;

		// calculate step such that N*M < 32K
		int vertexCount = di * dj;
		// Each pass samples every step-th row and column, plus one more when the span is not a
		// multiple of step, so the last row and column are still reached. Example: a 200 by 200
		// grid gives 40000 vertices; at step 2, di = 199/2 + 1 + 1 = 101, and 101*101 = 10201 ends
		// the loop.
		while ( vertexCount >= MAX_VERTICES) {
			step++;
			di = ( maxI - minI ) / step + 1 + ( ( maxI - minI ) % step != 0 ? 1 : 0 );
			dj = ( maxJ - minJ ) / step + 1 + ( ( maxJ - minJ ) % step != 0 ? 1 : 0 );
			vertexCount = di * dj;
		}
		int istep = step;
		int jstep = step;
		
		// create 2 triangles for each grid element
		int indicesCount = vertexCount * 2 * 3;
		
		VertexAttributes vattr = new VertexAttributes(new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		int vertexSize = 4;
		Mesh mesh = new Mesh(true, vertexCount, indicesCount, vattr);

		float[] verts = new float[vertexSize * vertexCount];
		short[] indices = new short[indicesCount];

		Vector2 xy = new Vector2();

		// loop over rows (longitude)
		int iidx = 0;
		int i0 = 0, j0 = 0;
		for ( int i = minI; i <= maxI; i += istep ) {
			// update the istep in order to match the last row
			if ( maxI - i > 0 && maxI - i < istep ) istep = maxI  - i;
			// Reset for each row because the column loop may have shortened it on the previous
			// row.
			jstep = step;
			j0 = 0;
			
			// loop over columns (latitude)
			for ( int j = minJ; j <= maxJ; j += jstep ) {
				// update the jstep in order to match the last column
				if ( maxJ - j > 0 && maxJ - j < jstep ) jstep = maxJ  - j;

				// Vertices are stored row by row, dj per row, and indexed by the sample counters
				// i0 and j0 rather than the raster i and j.
				int vidx = vertexSize * (dj * i0 + j0);
				Vector2 latlon = projecter.at(i, j);
				latlonToImage(latlon, xy);
				
				verts[vidx + 0] = xy.x;
				verts[vidx + 1] = xy.y;
				verts[vidx + 2] = (float) i0 / (float) di;
				verts[vidx + 3] = (float) j0 / (float) dj;

				// Only a vertex that has a neighbour after it on both axes opens a cell, and its
				// two triangles cover the quad (i0,j0), (i0+1,j0), (i0+1,j0+1), (i0,j0+1).
				if ( i < maxI && j < maxJ ) {
					indices[iidx++] = (short) (dj * (i0 + 0) + (j0 + 0));
					indices[iidx++] = (short) (dj * (i0 + 1) + (j0 + 0));
					indices[iidx++] = (short) (dj * (i0 + 0) + (j0 + 1));

					indices[iidx++] = (short) (dj * (i0 + 1) + (j0 + 0));
					indices[iidx++] = (short) (dj * (i0 + 1) + (j0 + 1));
					indices[iidx++] = (short) (dj * (i0 + 0) + (j0 + 1));
				}
				j0++;
			}
			i0++;
		}

		mesh.setVertices(verts);
		mesh.setIndices(indices);
		return mesh;
	}
	
	/**
	 * Applies only the affine step, so worldPos must already be in projected coordinates.
	 */
	public Vector2 worldToImage(Vector2 worldPos, Vector2 imagePos) {
		imagePos.set(toX(worldPos.x), toY(worldPos.y));
		return imagePos;
	}
	
	public Vector2 latlonToImage(Vector2 latlonPos, Vector2 imagePos) {
		return coordToImage(latlonPos, getProjection(), imagePos);
	}
	
	public Vector2 coordToImage(Vector2 sourceXY, MathTransform transform, Vector2 targetXY) {
		/*
		 *  REMARK: i'm unsure that MathTransform is consistent across threads.  
		 */
		try {
			// The source vector's y goes in as the first coordinate and its x as the second.
			tempin.setLocation(sourceXY.y, sourceXY.x);
			transform.transform(tempin, tempout);
		} catch (MismatchedDimensionException | TransformException e) {
			// On failure callers get null, and targetXY is set to NaN.
			targetXY.set(Float.NaN , Float.NaN);
			return null;
		}
		targetXY.set(toX(tempout.x), toY(tempout.y));
		return targetXY;
	}

	public void imageToLatlon(Vector2 projCoord, Vector2 latlon) {
		tempin.setLocation(fromX(projCoord.x), fromY(projCoord.y));
		// Preset to NaN so that a failed inverse transform, which is caught and ignored, leaves
		// NaN in latlon.
		tempout.setLocation(Double.NaN, Double.NaN);

		try {
			getProjection().inverse().transform(tempin, tempout);
		} catch (MismatchedDimensionException | TransformException e) {}
		
		// Swapped back to mirror coordToImage: the second output coordinate goes to latlon.x.
		latlon.set((float) tempout.y, (float) tempout.x);
	}

	public MathTransform getProjection()
	{
		return projection;
	}

	public float getOx() {
		return ox;
	}

	public float getOy() {
		return oy;
	}

	public float getSx() {
		return sx;
	}

	public float getSy() {
		return sy;
	}
	
}
