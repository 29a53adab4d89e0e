package midas.visual.util.colors;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;

import midas.core.config.module.MDConfigObject;
import midas.core.interners.MDInterner;

/**
 * A stored colour scale: colour stops at positions 0..1 between the scale's min and max.
 */
@MDInterner.Internee(clazz = ColorScaleConf.class, id = "visual/colorscales")
public class ColorScaleConf implements MDConfigObject
{
	private static final long serialVersionUID = 1L;

	String id;
	/**
	 * Order does not matter, because ColorScale sorts a copy by value.
	 */
	public List<ColoredValue> colors = new ArrayList<>();
	/** true: blend between stops; false: each stop's colour holds up to the next stop */
	public boolean useInterpolation = true;

	public ColorScaleConf()
	{
	}

	public ColorScaleConf(String id, List<ColoredValue> colors, boolean useInterpolation)
	{
		this.id = id;
		this.colors = colors;
		this.useInterpolation = useInterpolation;
	}

	@Override
	public String id()
	{
		return id;
	}

	@Override
	public ColorScaleConf copy()
	{
		// This copies only the list: the ColoredValue objects and their colours are shared, so
		// editing a stop changes both confs.
		return new ColorScaleConf(id, new ArrayList<>(colors), useInterpolation);
	}

	/**
	 * A colour stop.
	 */
	public static class ColoredValue
	{
		public Color color;
		public float value;

		public ColoredValue()
		{
		}

		public ColoredValue(Color color, float value)
		{
			this.color = color;
			this.value = value;
		}
	}
}
