package midas.core.spatial;

import midas.core.util.times.ForecastOffset;

/**
 * A forecast time coordinate: the offset from the base time.
 */
public class MDTime
{
	private final long interval;

	public MDTime(long interval)
	{
		this.interval = interval;
	}

	/** The forecast offset in ms. */
	public long interval()
	{
		return interval;
	}

	@Override
	public String toString()
	{
		// Whole hours only, e.g. 21600000 ms prints +006.
		return ForecastOffset.toZString(interval);
	}
}
