package midas.core.util.times;

/**
 * Forecast offsets (lead times) as text.
 */
public class ForecastOffset
{
	/** The offset in whole hours, signed and zero-padded to three digits, e.g. 6 h gives "+006". */
	public static String toZString(long foreTimeOffsetMs)
	{
		// Integer division truncates toward zero: 90 minutes gives +001, -90 minutes gives -001.
		long hours = foreTimeOffsetMs / 3600000L;
		return (hours < 0 ? "-" : "+") + String.format("%03d", Math.abs(hours));
	}
}
