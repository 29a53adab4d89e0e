package midas.core.spatial.projections;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import com.badlogic.gdx.math.Vector2;

/**
 * The nodes of a projecter's grid: latlons[i][j] = (x = lat, y = lon), i west to east, j south
 * to north. Equal configurations name the same projecter.
 */
public class GenericProjectorConf
{
	private final String id;
	private final Vector2[][] latlons;
	private final Set<String> tags;

	public GenericProjectorConf(String id, Vector2[][] latlons, Set<String> tags)
	{
		this.id = id;
		// The array is kept as given; later changes to it change equals and hashCode.
		this.latlons = latlons;
		this.tags = tags;
	}

	public String getId()
	{
		return id;
	}

	public Vector2[][] getLatlons()
	{
		return latlons;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GenericProjectorConf))
			return false;
		GenericProjectorConf other = (GenericProjectorConf) o;
		// deepEquals compares node values, so separate arrays with equal nodes name the same
		// projecter.
		return Objects.equals(id, other.id) && Arrays.deepEquals(latlons, other.latlons)
				&& Objects.equals(tags, other.tags);
	}

	@Override
	public int hashCode()
	{
		// deepHashCode keeps the hash consistent with deepEquals; the array's own hash is
		// identity-based.
		return Objects.hash(id, Arrays.deepHashCode(latlons), tags);
	}
}
