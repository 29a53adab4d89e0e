/*
 * Maps a SurfaceID to a bare JSON string and back: serialize writes its id, and deserialize wraps
 * the string in a SurfaceID, so a surface is stored as its id alone.
 */
package midas.core.config;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import midas.core.spatial.SurfaceID;

/**
 * Gson adapter writing a {@link SurfaceID} as its id.
 */
public class JsonSurfaceIDAdapter implements JsonSerializer<SurfaceID>, JsonDeserializer<SurfaceID>
{
	@Override
	public SurfaceID deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		// Each read builds a new SurfaceID; a JSON object or array makes getAsString throw.
		return new SurfaceID(json.getAsString());
	}

	@Override
	public JsonElement serialize(SurfaceID src, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(src.getId());
	}
}
