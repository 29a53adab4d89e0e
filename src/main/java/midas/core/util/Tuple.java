/*
 * Holds two values of any types in public, mutable fields.
 */
package midas.core.util;

/**
 * A pair of values.
 */
public class Tuple<A, B>
{
	public A a;
	public B b;

	public Tuple(A a, B b)
	{
		this.a = a;
		this.b = b;
	}

	public A getA()
	{
		return a;
	}

	public B getB()
	{
		return b;
	}
}
