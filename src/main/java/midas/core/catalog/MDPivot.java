package midas.core.catalog;

import midas.core.util.times.TimeUtils;

/**
 * The pivot of a run: the data provider and the base time of its data.
 */
public class MDPivot
{
	/** A data provider, known by its id. */
	public static class Provider
	{
		private final String id;

		public Provider(String id)
		{
			this.id = id;
		}

		public String id()
		{
			return id;
		}
	}

	private final Provider provider;
	private final long timestamp;

	public MDPivot(String providerId, long timestamp)
	{
		// Built from the id alone, so two pivots with the same id hold separate Provider objects.
		this.provider = new Provider(providerId);
		this.timestamp = timestamp;
	}

	public Provider provider()
	{
		return provider;
	}

	/** The base time in ms since the epoch. */
	public long timestamp()
	{
		return timestamp;
	}

	@Override
	public String toString()
	{
		// MDRuntime's toString starts with this text.
		return provider.id() + " " + TimeUtils.toBaseTimeStr(timestamp);
	}
}
