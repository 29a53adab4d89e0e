package midas.core.profiler;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports errors and health problems through the log.
 */
public class Health
{
	private final static Logger log = LoggerFactory.getLogger(Health.class);

	public static void error(String msg, Throwable t)
	{
		log.error(msg, t);
	}

	public static void ioException(String msg, IOException e)
	{
		log.error(msg, e);
	}

	/** Sleeps; an interruption ends the sleep early and keeps the thread's interrupt flag. */
	public static void sleep(long millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Thread.sleep clears the flag when it throws, so it is set again for callers further
			// up to see.
			Thread.currentThread().interrupt();
		}
	}

	/** Logs the error, then throws IllegalStateException. */
	public static void configurationError(String msg)
	{
		log.error("Configuration error: {}", msg);
		// Never returns normally; the caller's code after this call does not run.
		throw new IllegalStateException(msg);
	}
}
