package midas.core.resources;

/**
 * Registry of module resources handed to processes.
 */
public interface IResources {

	/**
	 * @return the resource instance of the given type, or null when none was created
	 */
	<T> T getResource(Class<T> type);
}
