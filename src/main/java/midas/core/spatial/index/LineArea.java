package midas.core.spatial.index;

import java.util.Objects;

import com.badlogic.gdx.math.Vector2;

/**
 * A straight line between two vectors, kept as given (not copied).
 */
public class LineArea implements IArea
{
	private final Vector2 a;
	private final Vector2 b;

	public LineArea(Vector2 a, Vector2 b)
	{
		this.a = a;
		this.b = b;
	}

	/** Equal when both ends are at equal positions. */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof LineArea))
			return false;
		LineArea other = (LineArea) o;
		// Direction counts: a line from a to b does not equal one from b to a.
		return Objects.equals(a, other.a) && Objects.equals(b, other.b);
	}

	@Override
	public int hashCode()
	{
		// Hashes the vectors' current positions, so it changes when an end moves.
		return Objects.hash(a, b);
	}
}
