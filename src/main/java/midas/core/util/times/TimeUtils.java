package midas.core.util.times;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Time stamps as text.
 */
public class TimeUtils
{
	/**
	 * Fixed to UTC so the text does not depend on the host zone; DateTimeFormatter is immutable,
	 * so sharing it is thread-safe.
	 */
	private static final DateTimeFormatter BASETIME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmm").withZone(ZoneOffset.UTC);

	/** The base time (ms since the epoch) as yyyyMMdd_HHmm in UTC. */
	public static String toBaseTimeStr(long baseTimeMs)
	{
		return BASETIME.format(Instant.ofEpochMilli(baseTimeMs));
	}
}
