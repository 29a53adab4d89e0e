/*
 * Holds one Mesh shared by several polylines, plus a descriptor per polyline with its first
 * vertex, its vertex count and an optional index array; descriptors are addressed by their
 * position in the list.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Mesh;

import java.util.ArrayList;
import java.util.List;

/**
 * Description of a vector layer.
 */
public class MapMesh {
	
	public static class PolyDescriptor {
		int offset;
		int length;
		short[] indices;
		public int getOffset() {
			return offset;
		}
		public int getLength() {
			return length;
		}
		public short[] getIndices() {
			return indices;
		}
		
		public PolyDescriptor(int offset, int length, short[] indices) {
			this.offset = offset;
			this.length = length;
			this.indices = indices;
		}
	}
	
	private Mesh mesh;
	private List<PolyDescriptor> descriptors;
	private int offset = 0;
			
	public MapMesh() {
		
		descriptors = new ArrayList<PolyDescriptor>();
	}
	
	/**
	 * Offsets are a running total, so each polyline starts right after the previous one: lengths 3
	 * and then 4 give offsets 0 and 3.
	 */
	public void addDescriptor(int length) {
		descriptors.add(new PolyDescriptor(offset, length, null));
		offset += length;
	}
	
	public int polyNum() {
		return descriptors.size();
	}
	
	public int offsetOf(int pidx) {
		return descriptors.get(pidx).offset;
	}
	
	public int lengthOf(int pidx) {
		return descriptors.get(pidx).length;
	}
	
	public void setMesh(Mesh mesh) {
		
		this.mesh = mesh;
	}

	/**
	 * Sets the index array of an existing descriptor, which stays null until then.
	 */
	public void addIndices(int pidx, short[] indices) {
		descriptors.get(pidx).indices = indices;
	}
	
	public short[] getIndices(int pidx) {
		return descriptors.get(pidx).indices;
	}
	
	public Mesh getMesh() {
		return mesh;
	}

}
