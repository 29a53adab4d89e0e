/*
 * Packs the points of each polyline into one static OpenGL mesh of 2D positions and draws each
 * polyline as its own line strip. createLinesMesh writes the points in order and records in a
 * MapMesh where each polyline starts and how many points it has. render walks those descriptors
 * and draws each range with the renderer's monochromatic shader in one colour.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

import midas.visual.ICanvasLayer;
import midas.visual.libgdx.GdxRenderer;

/**
 * VectorLayer to draw polygon boundaries
 */

public class VectorLayer implements ICanvasLayer {
	
	private MapMesh vectorMesh;
	private Color color;
	
	public VectorLayer(List<List<Vector2>> borderPolygons) {
		
		this.vectorMesh = createLinesMesh(borderPolygons);
		this.color = new Color(1f, 1f, 1f, 1f);
	}
	
	public MapMesh createLinesMesh(List<List<Vector2>> polygons) {
		
		MapMesh mapMesh = new MapMesh();
		
		// Counts floats, two per point, which is the length the vertices array needs.
		int vertexCount = 0;
		for (List<Vector2> polyline: polygons) {
			vertexCount += 2 * polyline.size();
		}
		
		float[] vertices = new float[vertexCount];
		
		int idx = 0;
		
		for (List<Vector2> polyline: polygons) {
			int lastIdx = idx;
			for (int pidx = 0 ; pidx < polyline.size() ; pidx++) {
				Vector2 coord = polyline.get(pidx);
				vertices[idx++] = coord.x;
				vertices[idx++] = coord.y;
			}
			// Floats written divided by two is this polyline's point count, so polylines of 3 and
			// 4 points get the ranges (0,3) and (3,4).
			mapMesh.addDescriptor((idx-lastIdx)/2);
		}
	
		VertexAttributes vattrs = new VertexAttributes(new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"));

		// No index buffer is used; drawing goes by vertex ranges.
		Mesh mesh = new Mesh(true, vertexCount, 0, vattrs);
		mesh.setVertices(vertices);
	
		mapMesh.setMesh(mesh);
		
		return mapMesh;
			
	}
	
	@Override
	public void render(GdxRenderer renderer) {
		
		ShaderProgram shader = renderer.getMonochromaticShader();
		
		shader.begin();
		shader.setUniformMatrix("u_projTrans", renderer.getProjectionMatrix());
		shader.setUniformf("u_color", color.r, color.g, color.b, color.a);
		
		// One draw call per polyline, so the end of one strip is not joined to the start of the
		// next.
		for (int pidx = 0 ; pidx < vectorMesh.polyNum() ; pidx++) {
			vectorMesh.getMesh().render(shader, GL20.GL_LINE_STRIP, vectorMesh.offsetOf(pidx), vectorMesh.lengthOf(pidx));
		}
		
		shader.end();
		
	}

	public void setColor(Color color) {
		
		// Copies into the current Color object rather than replacing it; with the two-argument
		// constructor, that object is the one the caller passed in.
		this.color.set(color);
	}

	public VectorLayer(MapMesh vectorMesh, Color color) {
		
		this.vectorMesh = vectorMesh;
		this.color = color;
	}
			
}
