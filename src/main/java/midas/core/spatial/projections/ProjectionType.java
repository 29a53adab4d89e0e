package midas.core.spatial.projections;

/**
 * Map projections, by CRS authority code.
 */
public enum ProjectionType
{
	/** Plain lat/lon degrees (longitude first). */
	EQUIRECTANGULAR("EPSG:4326");

	/**
	 * The CRS code in authority:number form, e.g. EPSG:4326.
	 */
	private final String id;

	ProjectionType(String id)
	{
		this.id = id;
	}

	public String id()
	{
		return id;
	}
}
