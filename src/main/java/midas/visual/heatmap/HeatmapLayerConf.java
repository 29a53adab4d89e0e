/*
 * Settings for a heatmap layer, read by both heatmap renderers: the colour scale name, shader
 * interpolation type, value scale, opacity, a flag that turns step snapping off, and the single
 * data layer to draw. Fields start from Defaults, and copy duplicates the scale and layer while
 * sharing the rest.
 */
package midas.visual.heatmap;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.Defaults;
import midas.visual.LayerConf;
import midas.visual.util.ScaleConf;

/**
 * Defines the heatmap layer.
 * 
 * 
 */
public class HeatmapLayerConf implements LayerConf {

	public String colors = Defaults.COLORSCALE;

	String name;

	/**
	 * Used only by the libGDX renderer, which passes its id to the interpolation shader.
	 */
	public InterpolationType interpolation = Defaults.INTERPOLATION;

	Type type = Type.HEATMAP;

	ScaleConf scale = new ScaleConf();

	public float opacity = 1;

	/**
	 * When false, both renderers round each value to a multiple of the scale step before
	 * colouring.
	 */
	public boolean useInterpolation = true;

	DataLayerID layer = new DataLayerID(Defaults.PRODUCT_M);

	/**
	 * The layer is the only input, so the array always has exactly one element.
	 */
	public DataLayerID[] getParameters() {
		return new DataLayerID[] { layer };
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public LayerConf copy() {
		// Scale and layer go through their own copy methods, so edits to the copy's scale or layer
		// leave this one untouched; strings and the enum are shared.
		return new HeatmapLayerConf(colors, name, interpolation, type, scale.copy(), opacity, useInterpolation,
				layer.copy());
	}

	public String getColors() {
		return colors;
	}

	@Override
	public String getName() {
		return name;
	}

	public InterpolationType getInterpolation() {
		return interpolation;
	}

	@Override
	public Type getType() {
		return type;
	}

	public ScaleConf getScale() {
		return scale;
	}

	@Override
	public float getOpacity() {
		return opacity;
	}

	public boolean isUseInterpolation() {
		return useInterpolation;
	}

	public DataLayerID getLayer() {
		return layer;
	}

	public HeatmapLayerConf() {

	}

	/**
	 * Stores the given references as they are, without copying.
	 */
	public HeatmapLayerConf(String colors, String name, InterpolationType interpolation, Type type, ScaleConf scale,
			float opacity, boolean useInterpolation, DataLayerID layer) {
		this.colors = colors;
		this.name = name;
		this.interpolation = interpolation;
		this.type = type;
		this.scale = scale;
		this.opacity = opacity;
		this.useInterpolation = useInterpolation;
		this.layer = layer;
	}

}
