package midas.core.config.module;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Source of configuration objects: files read by path and stored instances looked up by id.
 */
public abstract class ConfigurationStore
{
	/**
	 * @return the stored instance, or null when there is none with that id
	 */
	public abstract <T> T getInstance(String id, Class<T> type);

	/**
	 * Parses the file at the path, relative to the store root, as the type.
	 */
	public abstract <T> T read(String path, Class<T> type);

	/**
	 * A Gson adapter that writes a stored object as its id and reads an id back as the stored
	 * instance.
	 */
	public <T> Referencer<T> createReferencer(Class<T> type)
	{
		return new Referencer<>(type);
	}

	/**
	 * Inner, not static: each referencer resolves ids against the store that created it.
	 */
	public class Referencer<T> implements JsonSerializer<T>, JsonDeserializer<T>
	{
		private final Class<T> type;

		Referencer(Class<T> type)
		{
			this.type = type;
		}

		@Override
		public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
		{
			// An id with no stored instance becomes null rather than an error.
			return getInstance(json.getAsString(), type);
		}

		@Override
		public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context)
		{
			// Only MDConfigObject values can be written; any other type throws ClassCastException.
			// A null id is written as JSON null.
			String id = ((MDConfigObject) src).id();
			return id == null ? JsonNull.INSTANCE : new JsonPrimitive(id);
		}
	}
}
