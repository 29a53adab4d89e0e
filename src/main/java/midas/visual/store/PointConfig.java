/*
 * Holds a point's x and y as floats; copy returns an independent instance with the same
 * coordinates.
 */
package midas.visual.store;

/**
 * Data configuration for storing serialized point data.
 *
 */
public class PointConfig {
	private float x;
	private float y;

	public PointConfig copy() {
		return new PointConfig(x, y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public PointConfig(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}

	public PointConfig() {
	}
}
