package midas.core.spatial;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A product (physical quantity) id, interned by name.
 */
public class ProductID implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Declared before T, U and V so the map exists when their initialisers call get().
	 */
	private static final Map<String, ProductID> PRODUCTS = new ConcurrentHashMap<>();

	public static final ProductID T = get("T");
	public static final ProductID U = get("U");
	public static final ProductID V = get("V");

	private final String name;

	private ProductID(String name)
	{
		this.name = name;
	}

	/** The product of that name, created on first request. */
	public static ProductID get(String name)
	{
		// One instance per name, so products compare by identity; equals is not overridden.
		return PRODUCTS.computeIfAbsent(name, ProductID::new);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
