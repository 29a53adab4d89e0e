package midas.core.interners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds the annotation that declares where the configuration store keeps a type.
 */
public class MDInterner
{
	/**
	 * Marks a stored type: its instances live in the store folder {@link #id()}, one
	 * {@code <instance id>.json} file each.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Internee
	{
		Class<?> clazz();

		/**
		 * This is the folder name under etc/; the store finds a type's files by it, not by clazz.
		 */
		String id();

		boolean isCache() default false;

		boolean isLarge() default false;
	}
}
