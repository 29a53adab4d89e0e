package midas.visual.util.colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.badlogic.gdx.graphics.Color;

/**
 * Maps values between min and max to colours: a stop's value is its position in 0..1 between min
 * and max. Between stops the colour is blended, or the lower stop's colour when the scale does not
 * interpolate; beyond the end stops the end colours hold; NaN is transparent.
 */
public class ColorScale
{
	/**
	 * Builds a colour object of the caller's kind from RGBA components in 0..1.
	 */
	public interface ColorCreator<T>
	{
		T toColor(float r, float g, float b, float a);
	}

	/** Gives a new libGDX colour on every call. */
	public static final ColorCreator<Color> DEFAULT_CREATOR = (r, g, b, a) -> new Color(r, g, b, a);

	/**
	 * java.awt.Color rejects float components outside 0..1, so stop colours must stay within that
	 * range.
	 */
	private static final ColorCreator<java.awt.Color> AWT_CREATOR = (r, g, b, a) -> new java.awt.Color(r, g, b, a);

	private final float min;
	private final float max;
	private final List<ColorScaleConf.ColoredValue> stops;
	private final boolean interpolate;

	public ColorScale(float min, float max, ColorScaleConf conf)
	{
		// The conf's stops are already positions in 0..1, so they are used as given.
		this(min, max, conf.colors, conf.useInterpolation);
	}

	/**
	 * A blending scale over stops given at data values (not at positions in 0..1).
	 */
	public ColorScale(float min, float max, List<ColorScaleConf.ColoredValue> colors)
	{
		this(min, max, positions(min, max, colors), true);
	}

	private ColorScale(float min, float max, List<ColorScaleConf.ColoredValue> colors, boolean interpolate)
	{
		this.min = min;
		this.max = max;
		// This sorts a copy, so the caller's list keeps its order.
		this.stops = new ArrayList<>(colors);
		this.stops.sort(Comparator.comparingDouble(c -> c.value));
		this.interpolate = interpolate;
	}

	private static List<ColorScaleConf.ColoredValue> positions(float min, float max,
			List<ColorScaleConf.ColoredValue> colors)
	{
		List<ColorScaleConf.ColoredValue> stops = new ArrayList<>();
		for (ColorScaleConf.ColoredValue c : colors)
			stops.add(new ColorScaleConf.ColoredValue(c.color, max == min ? 0 : (c.value - min) / (max - min)));
		return stops;
	}

	public <T> T toColor(float value, ColorCreator<T> creator)
	{
		if (Float.isNaN(value))
			return creator.toColor(0, 0, 0, 0);
		// Example: min=0, max=40, value 10 gives position 0.25. A flat range maps every value to
		// 0.
		float pos = max == min ? 0 : (value - min) / (max - min);
		// An empty stop list throws IndexOutOfBoundsException on the next line.
		int last = stops.size() - 1;
		if (pos <= stops.get(0).value)
			return create(stops.get(0).color, creator);
		if (pos >= stops.get(last).value)
			return create(stops.get(last).color, creator);
		int idx = 0;
		// pos is below the last stop here, so this loop stops before the end. It finds the last
		// stop at or below pos.
		while (stops.get(idx + 1).value <= pos)
			idx++;
		ColorScaleConf.ColoredValue lo = stops.get(idx), hi = stops.get(idx + 1);
		if (!interpolate)
			return create(lo.color, creator);
		// Here lo.value <= pos < hi.value, even with duplicate stop values, so the divisor is
		// never zero.
		float t = (pos - lo.value) / (hi.value - lo.value);
		Color a = lo.color, b = hi.color;
		return creator.toColor(a.r + (b.r - a.r) * t, a.g + (b.g - a.g) * t, a.b + (b.b - a.b) * t,
				a.a + (b.a - a.a) * t);
	}

	private static <T> T create(Color c, ColorCreator<T> creator)
	{
		return creator.toColor(c.r, c.g, c.b, c.a);
	}

	public java.awt.Color toAWTColor(float value)
	{
		return toColor(value, AWT_CREATOR);
	}

	public Color toGDXColor(float value)
	{
		return toColor(value, DEFAULT_CREATOR);
	}

	public float min()
	{
		return min;
	}

	public float max()
	{
		return max;
	}
}
