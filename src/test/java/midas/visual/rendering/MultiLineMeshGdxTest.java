/*
 * Checks that editing a MultiLineMesh gives exactly the vertex and index buffers that building it
 * from the surviving segments would. Each mesh takes the engine's renderer through update before
 * segments are added. Comparison is byte for byte over the GL mesh data.
 */
package midas.visual.rendering;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;

import org.junit.jupiter.api.Test;

import midas.visual.libgdx.GdxRig;
import midas.visual.shape.ShapeDepot;
import midas.visual.util.RenderingMode;

class MultiLineMeshGdxTest {

	private final ShapeDepot depot = new ShapeDepot();
	/**
	 * All five segments lie within half a degree of (-42, -147), inside GdxRig.CLEAR.
	 */
	private final IndicesLineSegment a = segment(-42, -147.5f, -41.5f, -147);
	private final IndicesLineSegment b = segment(-41.5f, -147, -42, -146.5f);
	private final IndicesLineSegment c = segment(-42.5f, -147, -42, -146.5f);
	private final IndicesLineSegment d = segment(-42.5f, -147.5f, -42.5f, -146.5f);
	private final IndicesLineSegment e = segment(-42.5f, -146.5f, -41.5f, -146.5f);

	/** Removing or splitting segments leaves the mesh that adding only the remaining ones builds. */
	@Test
	void editsLeaveTheMeshOfTheRemainingSegments() throws Exception {
		GdxRig.onGL(() -> {
			// The context's result is discarded: it is called to prepare the engine's renderer,
			// camera and CRS before any mesh uses them.
			GdxRig.context(100, 100, GdxRig.data(GdxRig.CLEAR, 2, 2));
			MultiLineMesh edited = mesh(a, b, c);
			// Passing nulls in remove means only b goes; below, remove(a, b, null) drops two
			// segments in one call.
			edited.remove(null, b, null);
			assertSameMesh(mesh(a, c), edited);
			edited.remove(c, null, null);
			assertSameMesh(mesh(a), edited);

			edited = mesh(a, b, c);
			edited.remove(a, b, null);
			assertSameMesh(mesh(c), edited);

			edited = mesh(a, b, c);
			// split puts d and e in b's place, so the expected order is a, d, e, c.
			edited.split(b, d, e);
			assertSameMesh(mesh(a, d, e, c), edited);
			edited.remove(null, e, null);
			assertSameMesh(mesh(a, d, c), edited);
			return null;
		});
	}

	private IndicesLineSegment segment(float lat0, float lon0, float lat1, float lon1) {
		return new IndicesLineSegment(depot.createAnchorPoint(lat0, lon0), depot.createAnchorPoint(lat1, lon1),
				new RenderingMode(2, Color.RED, Color.RED));
	}

	private static MultiLineMesh mesh(IndicesLineSegment... segments) {
		MultiLineMesh mesh = new MultiLineMesh();
		mesh.update(GdxRig.engine().getRenderer());
		for (IndicesLineSegment s : segments)
			mesh.add(s);
		return mesh;
	}

	private static void assertSameMesh(MultiLineMesh expected, MultiLineMesh actual) {
		Mesh e = expected.getMesh(), m = actual.getMesh();
		// getVertexSize is in bytes, so dividing by 4 gives the number of floats per vertex.
		float[] ev = new float[e.getNumVertices() * e.getVertexSize() / 4], mv = new float[m.getNumVertices() * m.getVertexSize() / 4];
		short[] ei = new short[e.getNumIndices()], mi = new short[m.getNumIndices()];
		e.getVertices(ev);
		m.getVertices(mv);
		e.getIndices(ei);
		m.getIndices(mi);
		assertArrayEquals(ev, mv);
		assertArrayEquals(ei, mi);
		// Only the expected mesh is disposed; the edited one is still used by the next check.
		expected.dispose();
	}
}
