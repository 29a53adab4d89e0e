package midas.core.processes;

import midas.core.resources.IResources;

/**
 * A computation run once per runtime: {@link #init} hands it the run, the module resources and its
 * configuration, {@link #calculate} does the work.
 */
public abstract class MDProcess {

	/**
	 * Outcome of {@link #calculate}.
	 */
	public enum ResultCode {
		SUCCESS, FAILURE
	}

	protected MDRuntime runtime;
	protected IResources resources;
	protected ProcessConfig config;

	/**
	 * Called before calculate. The runner passes the same runtime to both, so the field and the
	 * argument agree.
	 */
	public void init(MDRuntime runtime, IResources resources, ProcessConfig config) {
		this.runtime = runtime;
		this.resources = resources;
		this.config = config;
	}

	public abstract ResultCode calculate(MDRuntime runtime);
}
