package midas.visual.rendering;

/**
 * A IGraphicalParameter is used to describe a style of Shape.
 * If it is complete it can be used in conjunction with a Shape for the
 * construction of a GraphicalObject.
 */
public interface IGraphicalParameter {

	/**
	 * Only complete parameters should be used to build a GraphicalObject.
	 */
	public IGraphicalParameter copy();
	public boolean isComplete();
}
