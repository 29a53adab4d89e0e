/*
 * Holds the settings for a vector grid layer: the u and v data layers, colour scale name, scale
 * configuration, glyph size, line width, opacity and whether the drawing stride is trimmed. Both
 * renderers read these through the getters.
 */
package midas.visual.vector;

import midas.core.processes.DataLayerID;
import midas.visual.Defaults;
import midas.visual.LayerConf;
import midas.visual.util.ScaleConf;

public class VectorGridLayerConf implements LayerConf {

	String name;
	
	public String colors = Defaults.COLORSCALE;
	public boolean autoTrim = true;
	
	/**
	 * The OpenGL renderer passes this to LayerUtils.calcScaledExtrema to derive the colour range.
	 */
	ScaleConf scale = new ScaleConf();
	/**
	 * In the OpenGL renderer this sets glyph length, sampling stride and barb lengths; in
	 * VectorGridLayer it is pixels per unit of vector component.
	 */
	public float glyphSize = 25;
	public float lineWidth = 1.5f;

	public float opacity = 1.0f;
	
	DataLayerID uLayer = new DataLayerID(Defaults.PRODUCT_U);
	DataLayerID vLayer = new DataLayerID(Defaults.PRODUCT_V);
	
	/**
	 * Returned in the order u, then v.
	 */
	public DataLayerID[] getParameters() {
		return new DataLayerID[]{uLayer, vLayer};
	}
	
	@Override
	public Type getType() {
		return Type.ARROWS;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public LayerConf copy() {
		// The data layer IDs are copied, while the scale object is shared with the copy.
		return new VectorGridLayerConf(name, colors, autoTrim, scale, glyphSize, lineWidth, opacity, uLayer.copy(), vLayer.copy());
	}

	@Override
	public String getName() {
		return name;
	}

	public String getColors() {
		return colors;
	}

	public boolean isAutoTrim() {
		return autoTrim;
	}
	
	public ScaleConf getScale() {
		return scale;
	}
	
	public float getGlyphSize() {
		return glyphSize;
	}
	
	public float getLineWidth() {
		return lineWidth;
	}
	
	@Override
	public float getOpacity() {
		return opacity;
	}
	
	public DataLayerID getULayer() {
		return uLayer;
	}
	public DataLayerID getVLayer() {
		return vLayer;
	}
	
	public VectorGridLayerConf() {
		super();
	}

	public VectorGridLayerConf(String name, String colors, boolean autoTrim,
			ScaleConf scale, float glyphSize, float lineWidth, float opacity,
			DataLayerID uLayer, DataLayerID vLayer) {
		super();
		this.name = name;
		this.colors = colors;
		this.autoTrim = autoTrim;
		this.scale = scale;
		this.glyphSize = glyphSize;
		this.lineWidth = lineWidth;
		this.opacity = opacity;
		this.uLayer = uLayer;
		this.vLayer = vLayer;
	}

	
	
	
}
