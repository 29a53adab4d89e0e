package midas.core.processes;

import midas.core.config.module.MDConfigObject;

/**
 * Configuration of one process; {@link #getType()} names the {@link MDProcess} class that runs it.
 */
public interface ProcessConfig extends MDConfigObject {

	/**
	 * Narrows the return type so copies need no cast.
	 */
	@Override
	ProcessConfig copy();

	/**
	 * @return the fully qualified class name of the process to run
	 */
	String getType();
}
