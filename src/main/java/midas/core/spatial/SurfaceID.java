/*
 * Wraps a surface id string as a serializable value object that can key hash maps and sets.
 */
package midas.core.spatial;

import java.io.Serializable;
import java.util.Objects;

/**
 * A vertical surface or level id, e.g. "BAR+500mb".
 */
public class SurfaceID implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String id;

	public SurfaceID(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	@Override
	public boolean equals(Object o)
	{
		// Objects.equals makes two null ids equal rather than throwing.
		return o instanceof SurfaceID && Objects.equals(id, ((SurfaceID) o).id);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(id);
	}

	@Override
	public String toString()
	{
		return id;
	}
}
