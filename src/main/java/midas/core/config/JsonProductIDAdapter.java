/*
 * Maps a ProductID to a bare JSON string and back: serialize writes its name, and deserialize
 * passes the string to ProductID.get. Gson uses both once the adapter is registered for ProductID.
 */
package midas.core.config;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import midas.core.spatial.ProductID;

/**
 * Gson adapter writing a {@link ProductID} as its name.
 */
public class JsonProductIDAdapter implements JsonSerializer<ProductID>, JsonDeserializer<ProductID>
{
	@Override
	public ProductID deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		// A JSON object or array makes getAsString throw, so only a primitive value can be read
		// here.
		return ProductID.get(json.getAsString());
	}

	@Override
	public JsonElement serialize(ProductID src, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(src.getName());
	}
}
