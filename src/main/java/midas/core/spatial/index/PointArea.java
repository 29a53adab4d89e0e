package midas.core.spatial.index;

import com.badlogic.gdx.math.Vector2;

/**
 * A point; its anchor vector is kept and moved in place.
 */
public class PointArea implements IArea
{
	private final Vector2 anchor;

	public PointArea(float x, float y)
	{
		this.anchor = new Vector2(x, y);
	}

	/** The live anchor vector. */
	public Vector2 getAnchor()
	{
		// Changing this vector moves the point, as moveTo does.
		return anchor;
	}

	public void moveTo(float x, float y)
	{
		// Updated in place so anything holding the anchor sees the move.
		anchor.set(x, y);
	}
}
