package midas.core.util;

/**
 * A module resource whose life cycle the framework drives: loaded once after creation, disposed at
 * the end.
 */
public interface IModuleResource {

	/**
	 * Resources calls this right after creating the instance, before registering it.
	 */
	void load();

	void dispose();
}
