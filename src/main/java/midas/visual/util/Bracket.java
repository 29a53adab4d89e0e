package midas.visual.util;

/**
 * A screen rectangle in pixels: its lower corner and its size.
 */
public class Bracket {
	/**
	 * The upper corner is at minx + width, miny + height.
	 */
	private float minx;
	private float miny;
	private float width;
	private float height;

	public Bracket(float minx, float miny, float width, float height) {
		this.minx = minx;
		this.miny = miny;
		this.width = width;
		this.height = height;
	}

	public float minx() {
		return minx;
	}

	public float miny() {
		return miny;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}
}
