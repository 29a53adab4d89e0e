package midas.core.util;

/**
 * Interpolation methods of gridded data; the id is the interpolation shader's u_interpolationType.
 */
public enum InterpolationType
{
	/**
	 * The number is what the shader reads, so it must match the shader's own cases.
	 */
	BICUBIC_HERMITE(0);

	private final int id;

	InterpolationType(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
