package midas.core.store.config;

/**
 * Initial storage state of a new substrate.
 */
public enum LogisticOrder {
	/** Held in memory until exported. */
	CACHE
}
