/*
 * Holds a contour layer's settings: the no-argument constructor keeps the field defaults, the full
 * constructor sets every field, and the renderer reads them back.
 */
package midas.visual.contour;

import midas.core.processes.DataLayerID;
import midas.core.util.InterpolationType;
import midas.visual.Defaults;
import midas.visual.LayerConf;
import midas.visual.util.ScaleConf;

/**
 * Settings of a contour layer: iso-lines of one data layer at every scale step, coloured by the
 * named colour scale, optionally labelled with their values.
 */
public class ContourLayerConf implements LayerConf {

	String name;

	public InterpolationType interpolation = Defaults.INTERPOLATION;

	public float lineWidth = 1.5f;

	public String colors = Defaults.COLORSCALE;

	ScaleConf scale = new ScaleConf();

	/**
	 * When false, the renderer draws each line unbroken and without value labels.
	 */
	public boolean showLabels = true;

	/**
	 * The renderer multiplies each line colour's alpha by this, so 0.5 turns alpha 255 into 128.
	 */
	public float opacity = 1;

	DataLayerID layer = new DataLayerID(Defaults.PRODUCT_M);

	/**
	 * A new one-element array each call, so changing it leaves this configuration's layer field
	 * alone.
	 */
	public DataLayerID[] getParameters() {
		return new DataLayerID[] { layer };
	}

	@Override
	public Type getType() {
		return Type.CONTOURS;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public LayerConf copy() {
		// Calls copy() on the scale and layer; the other fields are strings, an enum or
		// primitives, passed as they are.
		return new ContourLayerConf(name, interpolation, lineWidth, colors, scale.copy(), showLabels, opacity, layer.copy());
	}

	@Override
	public String getName() {
		return name;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public String getColors() {
		return colors;
	}

	public ScaleConf getScale() {
		return scale;
	}

	@Override
	public float getOpacity() {
		return opacity;
	}

	public DataLayerID getLayer() {
		return layer;
	}

	public ContourLayerConf() {
	}

	public ContourLayerConf(String name, InterpolationType interpolation, float lineWidth, String colors,
			ScaleConf scale, boolean showLabels, float opacity, DataLayerID layer) {
		this.name = name;
		this.interpolation = interpolation;
		this.lineWidth = lineWidth;
		this.colors = colors;
		this.scale = scale;
		this.showLabels = showLabels;
		this.opacity = opacity;
		this.layer = layer;
	}
}
