/*
 * Identifies a layer by product and surface strings. equals and hashCode use both fields, so an id
 * works as a map key, and a null surface only equals another null surface.
 */
package midas.core.processes;

import java.io.Serializable;
import java.util.Objects;

import midas.core.spatial.ProductID;

/**
 * Names a data layer: a product on a surface. A null surface means the run's surface.
 */
public class DataLayerID implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String productId;
	public String surfaceId;

	public DataLayerID(String productId, String surfaceId)
	{
		this.productId = productId;
		this.surfaceId = surfaceId;
	}

	public DataLayerID(ProductID product)
	{
		this(product.getName(), null);
	}

	public DataLayerID copy()
	{
		return new DataLayerID(productId, surfaceId);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof DataLayerID))
			return false;
		DataLayerID other = (DataLayerID) o;
		return Objects.equals(productId, other.productId) && Objects.equals(surfaceId, other.surfaceId);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(productId, surfaceId);
	}

	@Override
	public String toString()
	{
		// Example: product t2m on surface sfc prints t2m@sfc, and with a null surface it prints
		// just t2m.
		return productId + (surfaceId == null ? "" : "@" + surfaceId);
	}
}
