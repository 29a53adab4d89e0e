/*
 * Rounds floats and doubles up or to nearest, returning int.
 */
package midas.core.util;

/**
 * Rounding to int.
 */
public class FastMath
{
	public static int ceil(float x)
	{
		return (int) Math.ceil(x);
	}

	public static int round(double x)
	{
		return (int) Math.round(x);
	}
}
