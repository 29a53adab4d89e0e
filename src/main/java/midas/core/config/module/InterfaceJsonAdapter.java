/*
 * Wraps a value in an envelope so that a field declared as an interface can be read back.
 * serialize records the runtime class name next to the fields. deserialize loads that class by
 * name and lets Gson fill it from the data part.
 */
package midas.core.config.module;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson adapter for values declared as an interface: writes {"class": concrete class name,
 * "data": fields} and rebuilds the concrete class from it.
 */
public class InterfaceJsonAdapter implements JsonSerializer<Object>, JsonDeserializer<Object>
{
	private static final String CLASS = "class";
	private static final String DATA = "data";

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
	{
		JsonObject result = new JsonObject();
		result.addProperty(CLASS, src.getClass().getName());
		// Passing the runtime class rather than typeOfSrc makes Gson write the concrete class's
		// fields.
		result.add(DATA, context.serialize(src, src.getClass()));
		return result;
	}

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		JsonObject obj = json.getAsJsonObject();
		String className = obj.get(CLASS).getAsString();
		try {
			return context.deserialize(obj.get(DATA), Class.forName(className));
		} catch (ClassNotFoundException e) {
			// An unknown class name is reported as a parse error rather than a reflection error.
			throw new JsonParseException("Unknown class " + className, e);
		}
	}
}
