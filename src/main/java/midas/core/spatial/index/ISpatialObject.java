package midas.core.spatial.index;

/**
 * An object that takes an area in the plane.
 */
public interface ISpatialObject
{
	/**
	 * The area may share live vectors with the object, so it follows the object's moves.
	 */
	IArea getArea();
}
