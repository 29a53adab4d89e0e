/*
 * Exercises colour scales end to end: the shipped default scale, a theme built from a colour file,
 * and scales put into a configuration store on a temporary folder. Those stored scales are checked
 * for interpolation, stepping, clamping, NaN, listing, Gson reference serialisation and the error
 * for an unknown name.
 */
package midas.visual.util.colors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import midas.core.config.module.ServerConfigurationService;

class ColorscalesTest
{
	private static final Color GREY = new Color(0.5f, 0.5f, 0.5f, 1);

	@Test
	void shippedDefaultScaleSpansItsStops()
	{
		// The shipped configuration is read directly so the scale's ends can be compared with its
		// first and last stops, mapped onto 5 and 25.
		ColorScaleConf conf = new ServerConfigurationService().get("default", ColorScaleConf.class);
		ColorScale scale = new Colorscales(new ServerConfigurationService()).get(5, 25, "default");
		assertEquals(conf.colors.get(0).color, scale.toGDXColor(5));
		assertEquals(conf.colors.get(conf.colors.size() - 1).color, scale.toGDXColor(25));
	}

	@Test
	void colorThemeSpreadsTheFileColorsFromMinToMax() throws Exception
	{
		List<Color> file = Colors.readColorFile("data/colormap/colors1.json");
		// The theme takes the file's colours backwards: the minimum gets colour 14 and the maximum
		// colour 4, for both step counts tried here.
		ColorTheme theme = new ColorTheme(0, 10, 10);
		assertEquals(file.get(14), theme.toColor(0));
		assertEquals(file.get(4), theme.toColor(10));
		// more steps than half the file's colors, up to a maximum above their number
		ColorTheme fine = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new ColorTheme(0, 100, 40));
		assertEquals(file.get(14), fine.toColor(0));
		assertEquals(file.get(4), fine.toColor(100));
	}

	@Test
	void interpolatesOrStepsAndClamps(@TempDir File root)
	{
		// A store on the temporary folder, so the two scales put here are the only ones it lists.
		ServerConfigurationService store = new ServerConfigurationService(root);
		store.put("smooth", scale("smooth", true));
		store.put("steps", scale("steps", false));
		Colorscales scales = new Colorscales(store);

		ColorScale smooth = scales.get(10, 20, "smooth");
		assertEquals(Color.BLACK, smooth.toGDXColor(10));
		assertEquals(Color.WHITE, smooth.toGDXColor(20));
		// Stop values are fractions of the min-max span: 12.5 is a quarter of 10..20, halfway
		// between black at 0 and grey at 0.5, so each channel is 0.25.
		assertEquals(new Color(0.25f, 0.25f, 0.25f, 1), smooth.toGDXColor(12.5f));
		// Values outside 10..20 clamp to the end colours, while NaN gives a fully transparent
		// black.
		assertEquals(Color.BLACK, smooth.toGDXColor(0));
		assertEquals(Color.WHITE, smooth.toGDXColor(99));
		assertEquals(new Color(0, 0, 0, 0), smooth.toGDXColor(Float.NaN));

		ColorScale steps = scales.get(10, 20, "steps");
		// Without interpolation a value takes the colour of the last stop at or below it: 14.9
		// lies below the grey stop at 15.
		assertEquals(Color.BLACK, steps.toGDXColor(14.9f));
		assertEquals(GREY, steps.toGDXColor(15));
		// The AWT form carries the same colour; 19.9 is still below the white stop at 20.
		assertEquals(new java.awt.Color(0.5f, 0.5f, 0.5f), steps.toAWTColor(19.9f));

		assertArrayEquals(new String[] { "smooth", "steps" }, scales.getNames());
		Gson gson = new GsonBuilder().registerTypeAdapter(ColorScaleConf.class,
				store.createReferencer(ColorScaleConf.class)).create();
		// The referencer writes a configuration as its id string and reads an id back into the
		// stored configuration, so the round trip yields the same string.
		assertEquals("\"steps\"", gson.toJson(gson.fromJson("\"steps\"", ColorScaleConf.class), ColorScaleConf.class));
		// A name that is not in the store throws rather than giving a fallback scale.
		assertThrows(IllegalArgumentException.class, () -> scales.get(0, 1, "rainbow"));
	}

	/**
	 * Three stops, black, grey and white, at 0, 0.5 and 1 of the span; the flag selects
	 * interpolation or steps.
	 */
	private static ColorScaleConf scale(String id, boolean interpolate)
	{
		return new ColorScaleConf(id, Arrays.asList(new ColorScaleConf.ColoredValue(Color.BLACK, 0),
				new ColorScaleConf.ColoredValue(GREY, 0.5f), new ColorScaleConf.ColoredValue(Color.WHITE, 1)),
				interpolate);
	}
}
