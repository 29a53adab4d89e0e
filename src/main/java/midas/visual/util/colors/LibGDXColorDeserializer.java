/*
 * Converts libGDX colours to and from JSON strings for Gson: reading parses the string with
 * Color.valueOf, and writing emits Color.toString.
 */
package midas.visual.util.colors;

import java.lang.reflect.Type;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson adapter for libGDX colours written as hex strings "RRGGBBAA" (or "RRGGBB", opaque).
 */
public class LibGDXColorDeserializer implements JsonSerializer<Color>, JsonDeserializer<Color>
{
	@Override
	public Color deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		return Color.valueOf(json.getAsString());
	}

	@Override
	public JsonElement serialize(Color src, Type typeOfSrc, JsonSerializationContext context)
	{
		// Color.toString always gives eight hex digits with alpha, so a colour read from six
		// digits is written back with alpha ff appended.
		return new JsonPrimitive(src.toString());
	}
}
