package midas.core.config.module;

import java.util.Set;

/**
 * Reads stored configuration objects by id; the folder of a type is named by its
 * {@link midas.core.interners.MDInterner.Internee} annotation.
 */
public interface IConfigPersister
{
	/**
	 * @return the stored instance, or null when there is none with that id
	 */
	<T> T get(String id, Class<T> type);

	/**
	 * @return the ids stored for the type
	 */
	Set<String> list(Class<?> type);
}
