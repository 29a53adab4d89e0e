package midas.core.util;

/**
 * Trigonometry in radians, in float.
 */
public class Angles
{
	/** The angle of (x, y) in radians, -PI..PI. */
	public static float atan2(double y, double x)
	{
		// Note the argument order: y first, as in Math.atan2.
		return (float) Math.atan2(y, x);
	}

	public static float COS(float rad)
	{
		return (float) Math.cos(rad);
	}

	public static float SIN(float rad)
	{
		return (float) Math.sin(rad);
	}
}
