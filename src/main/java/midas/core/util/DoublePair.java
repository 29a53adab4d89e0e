package midas.core.util;

/**
 * Two doubles, e.g. a minimum (i) and a maximum (j).
 */
public class DoublePair
{
	/**
	 * Public and mutable, so holders may change i and j after creation.
	 */
	public double i;
	public double j;

	public DoublePair(double i, double j)
	{
		this.i = i;
		this.j = j;
	}
}
