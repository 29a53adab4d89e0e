package midas.core.spatial.index;

import com.badlogic.gdx.math.Vector2;

/**
 * A cubic Bezier curve from p0 to p1 with control points c0 and c1; the vectors are kept as given
 * (not copied), so the area follows the curve's points.
 */
public class BezierCurveArea implements IArea
{
	private final Vector2 p0;
	private final Vector2 c0;
	private final Vector2 c1;
	private final Vector2 p1;

	/**
	 * Argument order is start, first control, second control, end: p1 comes last.
	 */
	public BezierCurveArea(Vector2 p0, Vector2 c0, Vector2 c1, Vector2 p1)
	{
		this.p0 = p0;
		this.c0 = c0;
		this.c1 = c1;
		this.p1 = p1;
	}
}
