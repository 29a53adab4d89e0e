package midas.visual.rendering;

import midas.visual.input.objects.GraphicalInputParameter;
import midas.visual.shape.Shape;
import midas.visual.util.RenderingMode;

/**
 * Pairs a Shape with its style and rendering mode.
 */
public class GraphicalObject {

	String name;
	Shape shape;
	/**
	 * The default is replaced by whatever the constructor receives, including null.
	 */
	IGraphicalParameter data = new GraphicalInputParameter();
	RenderingMode renderingMode;

	/**
	 * Returns the name of this GraphicalObject
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the Shape of this GraphicalObject
	 */
	public Shape getShape() {
		return shape;
	}

	/**
	 * Returns the IGraphicalParameter containing the graphical parameters for this GraphicalObject
	 */
	public IGraphicalParameter getData() {
		return data;
	}

	public RenderingMode getRenderingMode() {
		return renderingMode;
	}

	/**
	 * Constructs a GraphicalObject
	 * @param name - The name of this GraphicalObject
	 * @param shape - The Shape of this GraphicalObject
	 * @param data - The {@link IGraphicalParameter} containing graphical parameters like color, linewidth et cetera
	 * @param renderingMode - The RenderingMode of this GraphicalObject
	 */
	public GraphicalObject(String name, Shape shape, IGraphicalParameter data, RenderingMode renderingMode) {
		this.name = name;
		this.shape = shape;
		this.data = data;
		this.renderingMode = renderingMode;
	}
}
