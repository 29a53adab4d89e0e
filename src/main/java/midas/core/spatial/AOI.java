package midas.core.spatial;

import java.io.Serializable;

/**
 * An area of interest: a centre and half spans in degrees. A NaN centre means "no area".
 */
public class AOI implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String description;
	private float latCenter;
	private float lonCenter;
	private float latSpan;
	private float lonSpan;

	public AOI(String id, String description, float latCenter, float lonCenter, float latHalfSpan, float lonHalfSpan)
	{
		this.id = id;
		this.description = description;
		this.latCenter = latCenter;
		this.lonCenter = lonCenter;
		// The span fields hold half spans, which the min/max getters add and subtract directly.
		this.latSpan = latHalfSpan;
		this.lonSpan = lonHalfSpan;
	}

	public String getId()
	{
		return id;
	}

	public float getLatCenter()
	{
		return latCenter;
	}

	public float getLonCenter()
	{
		return lonCenter;
	}

	/** The half span of latitude. */
	public float getLatSpan()
	{
		return latSpan;
	}

	/** The half span of longitude. */
	public float getLonSpan()
	{
		return lonSpan;
	}

	public float getMinLat()
	{
		// E.g. centre 45 with half span 5 gives 40..50; a NaN centre gives NaN bounds.
		return latCenter - latSpan;
	}

	public float getMaxLat()
	{
		return latCenter + latSpan;
	}

	public float getMinLon()
	{
		return lonCenter - lonSpan;
	}

	public float getMaxLon()
	{
		return lonCenter + lonSpan;
	}

	@Override
	public String toString()
	{
		// A null description is left out; a NaN centre prints NaN bounds.
		return id + " [" + getMinLat() + ".." + getMaxLat() + ", " + getMinLon() + ".." + getMaxLon() + "]"
				+ (description == null ? "" : " " + description);
	}
}
