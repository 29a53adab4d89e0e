/*
 * Pairs a shape's stored geometry with its graphical parameter; copy copies both, so both must be
 * set, which the no-argument constructor leaves undone.
 */
package midas.visual.store;

import midas.visual.rendering.IGraphicalParameter;

public class ArtObjectConfig {
	private ShapeConfig shape;
	private IGraphicalParameter parameter;

	public ArtObjectConfig copy() {
		return new ArtObjectConfig(shape.copy(), parameter.copy());
	}

	public ShapeConfig getShape() {
		return shape;
	}

	public IGraphicalParameter getParameter() {
		return parameter;
	}

	public ArtObjectConfig(ShapeConfig shape, IGraphicalParameter parameter) {
		super();
		this.shape = shape;
		this.parameter = parameter;
	}

	public ArtObjectConfig() {
	}
}
