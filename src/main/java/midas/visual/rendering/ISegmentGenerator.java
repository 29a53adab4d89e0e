/*
 * Contract for segments that write their vertices into a shared FloatArray, starting at a given
 * position and offset, in either direction.
 */
package midas.visual.rendering;

import com.badlogic.gdx.utils.FloatArray;

import midas.visual.libgdx.GdxRenderer;
import midas.visual.util.RenderingMode;

public interface ISegmentGenerator {

	public IndexData generate( GdxRenderer renderer, FloatArray vertices, int position, int offset, boolean forward );
	public void setRenderingMode(RenderingMode renderingMode);
	
	/**
	 * A pair of ints given to the constructor; generate returns one.
	 */
	public static class IndexData {
		public int position;
		public int size;

		public IndexData(int position, int size) {
			this.position = position;
			this.size = size;
		}
	}
}
