package midas.core.config.module;

import java.io.Serializable;

/**
 * A configuration object kept in the configuration store under its id.
 */
public interface MDConfigObject extends Serializable
{
	/**
	 * The key the store files the object under; Referencer writes it.
	 */
	String id();

	MDConfigObject copy();
}
