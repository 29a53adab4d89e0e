/*
 * Pairs an id with a value, both fixed at construction; toString shows only the id.
 */
package midas.core.interners.referencing;

/**
 * A named handle to a shared instance.
 */
public class Reference<T> {

	private final String id;
	private final T value;

	public Reference(final String id, final T value) {
		this.id = id;
		this.value = value;
	}

	public T get() {
		return value;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
