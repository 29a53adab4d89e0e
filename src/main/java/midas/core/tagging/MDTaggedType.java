package midas.core.tagging;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.GsonBuilder;

/**
 * Base of objects that carry a mutable set of tags.
 */
public class MDTaggedType implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected Set<String> tags = new HashSet<>();

	/**
	 * The class name and the object's fields as JSON.
	 */
	@Override
	public String toString()
	{
		// Without serializeSpecialFloatingPointValues Gson throws on a NaN or infinite field; with
		// it they print.
		return getClass().getSimpleName() + " "
				+ new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create().toJson(this);
	}
}
