/*
 * Turns one segment, whose end points come from getA and getB and whose path comes from valueAt,
 * into a strip of twenty quads inside a shared vertex array and index array. generate projects the
 * end points to image coordinates and then either inserts zeroed room for the strip
 * (insertSegment) or rewrites a strip already stored at the given slot (updateSegment). Insertion
 * always finishes by running the in-place rewrite, so both paths leave the same vertex values. The
 * scratch vectors are shared by every call on an instance, including p0 and p1, which generate
 * fills and then passes on.
 */
package midas.visual.rendering;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import midas.visual.gis.IRendererCRS;
import midas.visual.libgdx.GdxRenderer;
import midas.visual.shape.ISegment;
import midas.visual.shape.PainterObject;
import midas.visual.util.RenderingMode;

public abstract class IndicesSegmentGenerator extends PainterObject implements ISegment, ISegmentIndicesGenerator{
	
	/**
	 * Read on every rewrite; when null the strip is drawn white with thickness 2. setRenderingMode
	 * replaces it, and only the next generate call picks up the change.
	 */
	protected RenderingMode renderingMode;
	private Vector2 tmpVec = new Vector2();
	private Vector2 line = new Vector2();
	private Vector2 normal = new Vector2();
	private Vector2 p0 = new Vector2();
	private Vector2 p1 = new Vector2();
	private Vector2 p0a = new Vector2();
	private Vector2 p0b = new Vector2();
	private Vector2 p1a = new Vector2();
	private Vector2 p1b = new Vector2();

	/**
	 * Floats per vertex in the order setVertex and insertVertex write them: x, y, u, v, normal x,
	 * normal y, packed color, thickness.
	 */
	final int VERTEX_COMPONENTS_NUMBER = 8;
	final int POINTS_PER_CONTROL = 2;
	/**
	 * Vertices per quad, and the amount each later index is raised by for every quad inserted
	 * before it.
	 */
	final int POINTS_PER_SEGMENT = 4;
	/**
	 * Curve parameter advance per quad; numberOfSteps gives 1 / 0.05 = 20 quads, so 80 vertices
	 * per segment.
	 */
	final float STEP_SIZE = 0.05f;
	
	public IndicesSegmentGenerator(int priority) {
		super(priority);
	}
	
	@Override
	public IndexData generate(GdxRenderer renderer, FloatArray vertices, ShortArray indices, int indicesIndex, int vertexNum, int vertexOffset, boolean override) {
		IRendererCRS rcrs = renderer.getCRS();
		float zoom = renderer.getCamera().zoom;
		rcrs.latlonToImage(getA().pos(), p0);
		rcrs.latlonToImage(getB().pos(), p1);

		// With override the caller passes the slot of a strip already stored at vertexOffset and
		// indicesIndex; otherwise new room is inserted at those positions.
		if(override){
			return updateSegment(rcrs, vertices, indices, indicesIndex, vertexNum, vertexOffset, p0, p1, zoom);
		}else {
			return insertSegment(rcrs, vertices, indices, indicesIndex, vertexOffset, p0, p1, zoom);
		}
	}

	private IndexData insertSegment(IRendererCRS rcrs, FloatArray vertices, ShortArray indices, int indicesIndex,
			 int vertexOffset, Vector2 p0, Vector2 p1, float zoom) {
		// Float position of the first vertex, e.g. vertex offset 80 starts at float 640.
		int index = vertexOffset*VERTEX_COMPONENTS_NUMBER; 
		int indicesStartIndex = indicesIndex;
		int numOfSteps = numberOfSteps();
		int stepNum;
		// Each of the first nineteen steps reserves four zeroed vertices and twelve indices: the
		// quad (0,1,2),(1,2,3) plus bridge triangles (2,3,4),(3,4,5) joining it to the next quad,
		// all relative to the step's first vertex.
		for (stepNum = 0; stepNum < numOfSteps-1; stepNum++) {
			index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
			index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
			index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
			index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 1));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 2));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 1));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 2));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 3));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 2));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 3));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 4));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 3));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 4));
			indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 5));
			// The inserted vertices push every vertex stored after them back by four, so each
			// index already held after the insertion point is raised by four; when appending
			// nothing follows and the loop does nothing. Over a whole strip the raises add up to
			// 80.
			for (int tmp = indicesIndex; tmp < indices.size; tmp++) {
				indices.items[tmp] = (short) (indices.items[tmp] + POINTS_PER_SEGMENT);
			}
		}
		
		//last step: only its own quad, nothing to connect to afterwards
		index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
		index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
		index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
		index = insertVertex(vertices, index, 0,0, 0,0,0,0,0,0);
		
		// After the loop stepNum is 19, so this quad uses vertices 76 to 79 of the strip; 19 × 12
		// + 6 = 234 indices in all.
		indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset));
		indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 1));
		indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 2));
		indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 1));
		indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 2));
		indices.insert(indicesIndex++, (short ) ((stepNum * POINTS_PER_SEGMENT) + vertexOffset + 3));
		for (int tmp = indicesIndex; tmp < indices.size; tmp++) {
			indices.items[tmp] = (short) (indices.items[tmp] + POINTS_PER_SEGMENT);
		}
		
		// Fills the placeholders; the returned IndexData keeps indicesStartIndex, the first index
		// written, not the advanced position.
		return updateSegment(rcrs, vertices, p0, p1, vertexOffset, indicesStartIndex, zoom);
	}

	private IndexData updateSegment(IRendererCRS rcrs, FloatArray vertices, ShortArray indices, int indicesIndex,
			int vertexNum, int vertexOffset, Vector2 p0, Vector2 p1, float zoom) {
		
		// An in-place rewrite touches only vertex values; the index layout written at insertion
		// still fits because every strip has 80 vertices.
		return updateSegment(rcrs, vertices, p0, p1, vertexOffset, indicesIndex, zoom);
	}

	private IndexData updateSegment(IRendererCRS rcrs, FloatArray vertices, Vector2 point0, Vector2 point1, int vertexOffset, int indicesIndex, float zoom) {
		int index = vertexOffset * VERTEX_COMPONENTS_NUMBER;
		
		p0.set(point0);
		
		float color = (renderingMode!=null)?renderingMode.contourColor.toFloatBits():Color.WHITE.toFloatBits();
		float thickness = (renderingMode!=null)?renderingMode.getContourWidth():2;
		int numOfSteps = numberOfSteps();
		// Step 1 samples t = 0.05 and step 20 samples t = 1.0; the first quad runs from point0 to
		// the first sample, and each later quad starts where the previous one ended.
		for (int step = 1; step <= numOfSteps; step++) {
			valueAt(STEP_SIZE * step, tmpVec);
			rcrs.latlonToImage(tmpVec, p1);
			// Unit direction of this quad; a zero-length step leaves it zero, since nor() leaves a
			// zero vector unchanged, so the normal is zero too. The normal is the left-hand
			// perpendicular: direction (1,0) gives (0,1).
			line.set(tmpVec.set(p1).sub(p0).nor());
			normal.set(-line.y, line.x);
			// Both copies of each end sit on the centre line and differ only in v and in the sign
			// of the normal, so the strip's width is carried by the normal and thickness
			// attributes, not by the positions.
			p0a.set(tmpVec.set(p0));
			p0b.set(tmpVec.set(p0));
			p1a.set(tmpVec.set(p1));
			p1b.set(tmpVec.set(p1));

			// Vertex order p0a, p0b, p1a, p1b matches the local indices 0 to 3 written at
			// insertion; u runs along the quad and v across it.
			index = setVertex(vertices, index, p0a.x, p0a.y, 0, 0, -normal.x, -normal.y, color, thickness);
			index = setVertex(vertices, index, p0b.x, p0b.y, 0, 1,  normal.x,  normal.y, color, thickness);
			index = setVertex(vertices, index, p1a.x, p1a.y, 1, 0, -normal.x, -normal.y, color, thickness);
			index = setVertex(vertices, index, p1b.x, p1b.y, 1, 1, normal.x, normal.y, color, thickness);
			p0.set(p1);
		}
	
		// The vertex count is always 80, wherever the strip sits.
		return new IndexData(indicesIndex, calculateNumberOfVertices(), vertexOffset);
		
	}

	private int calculateNumberOfVertices() {
		return numberOfSteps()*POINTS_PER_SEGMENT;
	}
	
	private int numberOfSteps() {
		return (int) (1.0f / STEP_SIZE);
	}

	/**
	 * Overwrites eight floats starting at index and returns the position after them; the array
	 * must already hold them.
	 */
	private int setVertex(FloatArray vertices, int index, float x, float y, float u, float v, float nx, float ny, float colorBits, float thickness) {
		vertices.set(index++, x);
		vertices.set(index++, y);
		vertices.set(index++, u);
		vertices.set(index++, v);
		vertices.set(index++, nx);
		vertices.set(index++, ny);
		vertices.set(index++, colorBits);
		vertices.set(index++, thickness);
		return index;
	}
	
	/**
	 * Same layout as setVertex, but inserts, moving every later float back by eight.
	 */
	private int insertVertex(FloatArray vertices, int index, float x, float y, float u, float v, float nx, float ny, float colorBits, float thickness) {
		vertices.insert(index++, x);
		vertices.insert(index++, y);
		vertices.insert(index++, u);
		vertices.insert(index++, v);
		vertices.insert(index++, nx);
		vertices.insert(index++, ny);
		vertices.insert(index++, colorBits);
		vertices.insert(index++, thickness);
		return index;
	}

	@Override
	public ISegmentGenerator getGenerator() {
		// Both generator accessors throw UnsupportedOperationException, so ISegment callers must
		// not use them on these segments.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setGenerator(ISegmentGenerator generator) {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void setRenderingMode(RenderingMode renderingMode) {
		this.renderingMode = renderingMode;
	}
}
