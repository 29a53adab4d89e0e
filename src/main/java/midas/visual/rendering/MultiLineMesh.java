/*
 * Keeps many segment strips in one vertex array and one index array, drawn by a single libgdx Mesh
 * as triangles. The indexer map records, per generator, where its indices start, how many vertices
 * it owns and its first vertex. add appends; remove, split, move, update and regenerate rewrite
 * strips in place or cut out ranges, and updateIndexer shifts the stored positions of the other
 * strips so they keep matching the arrays. Each change ends with updateMesh, which uploads both
 * arrays. update(GdxRenderer) must run first, because every generate call is handed the stored
 * renderer.
 */
package midas.visual.rendering;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import java.util.HashMap;
import java.util.Map;

import midas.visual.libgdx.GdxRenderer;
import midas.visual.util.RenderingMode;

public class MultiLineMesh implements IRenderIndicesIndexer {

	final int POSITION_COMPONENTS_NUMBER = 2;
	final int VERTEX_COMPONENTS_NUMBER = 8;

	/**
	 * Six indices per quad (two triangles), derived as 8 × 3 / 4.
	 */
	final int SEGMENT_INDICES_NUMBER =VERTEX_COMPONENTS_NUMBER * 3 / 4;
	final int SEGMENT_VERTEX_NUMBER = 4;

	public float mColor = Color.PURPLE.toFloatBits();
	public Color fillColor;
	Vector2 tmpVec = new Vector2();
	Vector2 line = new Vector2();
	Vector2 normal = new Vector2();
	Vector2 p0 = new Vector2();
	Vector2 p1 = new Vector2();
	Vector2 p0a = new Vector2();
	Vector2 p0b = new Vector2();
	Vector2 p1a = new Vector2();
	Vector2 p1b = new Vector2();

	final float STEP_SIZE = 0.05f;

	private Mesh mesh;
	private VertexAttributes vattr;

	private FloatArray vertices;
	private ShortArray indices;
	private GdxRenderer renderer;

	/**
	 * Values are mutable: updateIndexer shifts them in place whenever storage before them grows or
	 * shrinks.
	 */
	private Map<ISegmentIndicesGenerator, ISegmentIndicesGenerator.IndexData> indexer = new HashMap<>();

	public MultiLineMesh() {

		vertices = new FloatArray();
		indices = new ShortArray();
		// Eight floats per vertex: 2 position + 2 texture + 2 normal + 1 packed color (four bytes
		// in one float) + 1 thickness, matching VERTEX_COMPONENTS_NUMBER and the generators' write
		// order.
		vattr = new VertexAttributes(
				//@formatter:off
				new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), 
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord"),
				new VertexAttribute(VertexAttributes.Usage.Normal, 2, "a_normal"),
				new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
				new VertexAttribute(VertexAttributes.Usage.Generic, 1, "a_thickness")
				// @formatter:on
		);

		// Starts with room for 8 vertices and 12 indices; updateMesh replaces it once the arrays
		// outgrow that.
		mesh = new Mesh(false, VERTEX_COMPONENTS_NUMBER, VERTEX_COMPONENTS_NUMBER + VERTEX_COMPONENTS_NUMBER / 2,
				vattr);

		fillColor = new Color(0xA020F0FF);
		fillColor.a = 0.7f;
	}

	@Override
	public void update(GdxRenderer r) {
		this.renderer = r;
	}

	@Override
	public void render(ShaderProgram shader) {
		// Draws every stored strip in one call; the caller binds the shader and sets its uniforms.
		mesh.render(shader, GL20.GL_TRIANGLES);
	}

	private void updateMesh() {
		// Capacity only grows: a mesh large enough for the arrays is kept even after removals.
		if (mesh.getMaxVertices() < vertices.size || mesh.getMaxIndices() < indices.size) {
			mesh.dispose();
			mesh = new Mesh(false, vertices.size, indices.size, vattr);
		}
		mesh.setVertices(vertices.items, 0, vertices.size);
		mesh.setIndices(indices.items, 0, indices.size);
	}

	private ISegmentIndicesGenerator.IndexData removeSegment(ISegmentIndicesGenerator key) {
		ISegmentIndicesGenerator.IndexData indexRmv = indexer.remove(key);
		// IndexData counts vertices; multiplying by eight gives float positions.
		int index = indexRmv.vertexOffset * VERTEX_COMPONENTS_NUMBER;
		int size = indexRmv.vertexNumber * VERTEX_COMPONENTS_NUMBER;
		vertices.removeRange(index, index+size-1);
		// Its indices go too, and the indices stored after them refer to vertices that moved back
		// by its vertex count.
		indices.removeRange(indexRmv.indicesIndex, indexRmv.indicesIndex + indicesNumber(indexRmv.vertexNumber) - 1);
		for (int idx = indexRmv.indicesIndex; idx < indices.size; idx++) {
			indices.items[idx] = (short) (indices.items[idx] - indexRmv.vertexNumber);
		}

		// The negative count moves later segments' offsets back and decrements index starts by the
		// segment's index count.
		updateIndexer(indexRmv.indicesIndex, -1 * indexRmv.vertexNumber, indexRmv.vertexOffset);

		return indexRmv;
	}

	public void updateIndexer(int indicesIndex, int vertexNum, int vertexOffset) {
		for (ISegmentIndicesGenerator.IndexData val : indexer.values()) {
			// Comparisons use >=, so an entry starting exactly at the change point moves too;
			// callers take the changed entry out of the map, or put it in only afterwards, to keep
			// it out of this shift.
			if (val.vertexOffset >= vertexOffset) {
				val.vertexOffset += vertexNum;
			}
			if (val.indicesIndex >= indicesIndex) {
				// The magnitude goes to indicesNumber so it gets a positive count: +80 vertices
				// moves later starts by 234, −80 by −234.
				val.indicesIndex += (vertexNum > 0) ? indicesNumber(vertexNum) : -1 * indicesNumber(-vertexNum);
			}
		}
	}

	/**
	 * Six indices per quad, and six more for the two triangles bridging each quad to the next: 234
	 * for a segment of 80 vertices.
	 */
	private int indicesNumber(int vertexNumber) {
		return (2 * vertexNumber / SEGMENT_VERTEX_NUMBER - 1) * SEGMENT_INDICES_NUMBER;
	}

	@Override
	public void add(ISegmentIndicesGenerator addedKey) {
		// Appends: indices start at the current index count and the first vertex is the current
		// vertex count, e.g. 234 and 80 after one strip, so nothing stored later needs shifting.
		ISegmentIndicesGenerator.IndexData index = addedKey.generate(renderer, vertices, indices, indices.size, 0,
				vertices.size / VERTEX_COMPONENTS_NUMBER, false);
		indexer.put(addedKey, index);
		updateMesh();
	}

	@Override
	public void remove(ISegmentIndicesGenerator rmvKey1, ISegmentIndicesGenerator rmvKey2, ISegmentIndicesGenerator addedKey) {
		// With one key null only the other strip is removed and addedKey is ignored; each key
		// passed to removeSegment must be in the map.
		if (rmvKey1 == null) {
			removeSegment(rmvKey2);
			updateMesh();
			return;
		}

		if (rmvKey2 == null) {
			removeSegment(rmvKey1);
			updateMesh();
			return;
		}

		// The segment generated into rmvKey1's slots reuses them in place, so only rmvKey2's
		// storage is removed; without one, rmvKey1's storage is removed too.
		ISegmentIndicesGenerator.IndexData index1 = (addedKey != null) ? indexer.remove(rmvKey1) : removeSegment(rmvKey1);
		// addedKey is stored before rmvKey2 is removed, so the shift applied by removeSegment also
		// reaches it when it lies after rmvKey2.
		if (addedKey != null) {
			ISegmentIndicesGenerator.IndexData addedIndex = addedKey.generate(renderer, vertices, indices, index1.indicesIndex,
					index1.vertexNumber, index1.vertexOffset, true);
			indexer.put(addedKey, addedIndex);
		}
		removeSegment(rmvKey2);
		updateMesh();

	}

	@Override
	public void split(ISegmentIndicesGenerator rmvKey, ISegmentIndicesGenerator addedKey1, ISegmentIndicesGenerator addedKey2) {
		// rmvKey's slot is reused in place by addedKey1, and addedKey2's strip is inserted
		// straight after it: index start plus 234, vertex offset plus 80.
		ISegmentIndicesGenerator.IndexData rmvIndex = indexer.remove(rmvKey);
		ISegmentIndicesGenerator.IndexData addedIndex1 = addedKey1.generate(renderer, vertices, indices, rmvIndex.indicesIndex,
				rmvIndex.vertexNumber, rmvIndex.vertexOffset, true);
		ISegmentIndicesGenerator.IndexData addedIndex2 = addedKey2.generate(renderer, vertices, indices,
				addedIndex1.indicesIndex + indicesNumber(addedIndex1.vertexNumber), 0,
				addedIndex1.vertexOffset + addedIndex1.vertexNumber, false);
		// Shifts every other strip at or after the inserted one by 80 vertices and 234 indices;
		// the two new entries are stored afterwards so this shift leaves them alone.
		updateIndexer(addedIndex2.indicesIndex, addedIndex2.vertexNumber, addedIndex2.vertexOffset);
		indexer.put(addedKey1, addedIndex1);
		indexer.put(addedKey2, addedIndex2);
		updateMesh();
	}

	@Override
	public void move(ISegmentIndicesGenerator mvdKey1, ISegmentIndicesGenerator mvdKey2) {
		// Rewrites the vertex values of each given strip in its current slot; its stored IndexData
		// stays valid, so the result is not kept.
		if (mvdKey1 != null) {
			ISegmentIndicesGenerator.IndexData mvdIndex1 = indexer.get(mvdKey1);
			mvdKey1.generate(renderer, vertices, indices, mvdIndex1.indicesIndex, mvdIndex1.vertexNumber,
					mvdIndex1.vertexOffset, true);
		}
		if (mvdKey2 != null) {
			ISegmentIndicesGenerator.IndexData mvdIndex2 = indexer.get(mvdKey2);
			mvdKey2.generate(renderer, vertices, indices, mvdIndex2.indicesIndex, mvdIndex2.vertexNumber, mvdIndex2.vertexOffset, true);
		}

		updateMesh();
	}

	@Override
	public void update(ISegmentIndicesGenerator generator) {
		ISegmentIndicesGenerator.IndexData data = indexer.get(generator);
		ISegmentIndicesGenerator.IndexData updatedIndex = generator.generate(renderer, vertices, indices, data.indicesIndex, data.vertexNumber, data.vertexOffset, true);
		indexer.put(generator, updatedIndex);
		updateMesh();
	}

	@Override
	public void regenerate(RenderingMode mode) {
		// put on a key already present replaces the value without changing the map's structure, so
		// doing it while iterating keySet is allowed. A null mode makes IndicesSegmentGenerator
		// strips fall back to white and thickness 2.
		for (ISegmentIndicesGenerator generator : indexer.keySet()) {
			ISegmentIndicesGenerator.IndexData data = indexer.get(generator);
			generator.setRenderingMode(mode);
			ISegmentIndicesGenerator.IndexData updatedIndex = generator.generate(renderer, vertices, indices, data.indicesIndex, data.vertexNumber, data.vertexOffset, true);
			indexer.put(generator, updatedIndex);
		}
		updateMesh();
		
	}

	@Override
	public void dispose() {
		mesh.dispose();
	}

	@Override
	public Mesh getMesh() {
		return mesh;
	}
	
}
