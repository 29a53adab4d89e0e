/*
 * Stored form of a shape: its type, closed flag, rendering mode and ordered points. copy builds
 * new point objects and copies the rendering mode, so renderingMode must be set.
 */
package midas.visual.store;

import java.util.ArrayList;
import java.util.List;

import midas.visual.util.RenderingMode;
import midas.visual.util.ShapeType;

public class ShapeConfig {

	private ShapeType type;
	private boolean isClosed;
	private RenderingMode renderingMode;
	private List<PointConfig> points = new ArrayList<>();

	public ShapeConfig copy() {
		List<PointConfig> newPoints = new ArrayList<>();
		points.forEach((point) -> {
			newPoints.add(point.copy());
		});
		return new ShapeConfig(type, isClosed, renderingMode.copy(), newPoints);
	}

	public ShapeType getType() {
		return type;
	}

	public boolean isClosed() {
		return isClosed;
	}

	public RenderingMode getRenderingMode() {
		return renderingMode;
	}

	public List<PointConfig> getPoints() {
		return points;
	}

	/**
	 * Keeps the given points list itself, not a copy.
	 */
	public ShapeConfig(ShapeType type, boolean isClosed, RenderingMode renderingMode,
			List<PointConfig> points) {
		super();
		this.type = type;
		this.isClosed = isClosed;
		this.renderingMode = renderingMode;
		this.points = points;
	}

	public ShapeConfig() {
	}

}
