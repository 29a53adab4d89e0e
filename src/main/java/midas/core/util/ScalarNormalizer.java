package midas.core.util;

/**
 * Maps one value to another, element by element (see GridCalc.apply).
 */
public interface ScalarNormalizer
{
	double normalize(double value);

	/** Maps min to 0 and max to 1, linearly. */
	class MinMax implements ScalarNormalizer
	{
		private final double min;
		private final double span;

		public MinMax(double min, double max)
		{
			this.min = min;
			this.span = max - min;
		}

		@Override
		public double normalize(double value)
		{
			// E.g. min 10, max 20: 15 maps to 0.5. Equal min and max give a zero span, so results
			// are NaN or infinite.
			return (value - min) / span;
		}
	}
}
