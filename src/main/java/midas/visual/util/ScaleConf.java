package midas.visual.util;

/**
 * Value range and steps of a colour scale; a NaN min or max means "take it from the data".
 */
public class ScaleConf
{
	/**
	 * NaN marks the bound as unset. Test it with Float.isNaN, because NaN == NaN is false.
	 */
	float min = Float.NaN;
	float max = Float.NaN;
	float step = 1;
	int fractionDigits = 1;

	public ScaleConf()
	{
	}

	public ScaleConf(float min, float max, float step, int fractionDigits)
	{
		this.min = min;
		this.max = max;
		this.step = step;
		this.fractionDigits = fractionDigits;
	}

	public ScaleConf copy()
	{
		return new ScaleConf(min, max, step, fractionDigits);
	}

	public float getMin()
	{
		return min;
	}

	public float getMax()
	{
		return max;
	}

	public float getStep()
	{
		return step;
	}

	public int getFractionDigits()
	{
		return fractionDigits;
	}
}
