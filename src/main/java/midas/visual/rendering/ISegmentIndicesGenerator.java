/*
 * Contract for segments that write vertices and short indices into shared arrays, starting from
 * the given index and vertex counters; the override flag is passed through unchanged.
 */
package midas.visual.rendering;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import midas.visual.libgdx.GdxRenderer;
import midas.visual.util.RenderingMode;

public interface ISegmentIndicesGenerator {

	public IndexData generate( GdxRenderer renderer, FloatArray vertices, ShortArray indices, int indicesIndex, int vertexNumber, int vertexOffset, boolean override );
	public void setRenderingMode(RenderingMode renderingMode);
	
	/**
	 * Holds the indices index, vertex number and vertex offset given to the constructor; generate
	 * returns one of these.
	 */
	public static class IndexData {
		public int indicesIndex;
		public int vertexNumber;
		public int vertexOffset;

		public IndexData(int indicesIndex, int vertexNumber, int vertexOffset) {
			this.indicesIndex = indicesIndex;
			this.vertexNumber = vertexNumber;
			this.vertexOffset = vertexOffset;
		}
	}
}
