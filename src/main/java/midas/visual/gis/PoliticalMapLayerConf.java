/*
 * Settings for the political map layer: a name, border colour, border width and opacity, which
 * default to opaque white, width 0.5 and opacity 1.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Color;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;

public class PoliticalMapLayerConf implements LayerConf {

	String name;
	Color borderColor = new Color(1f, 1f, 1f, 1f);
	float borderWidth = .5f;
	float opacity = 1f;

	@Override
	public Type getType() {
		return LayerConf.Type.POLITICAL_MAP;
	}

	/**
	 * Returns an empty array, so this layer requests no data layers.
	 */
	public DataLayerID[] getParameters() {
		return new DataLayerID[] {};
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public LayerConf copy() {
		return new PoliticalMapLayerConf(name, borderColor, borderWidth, opacity);
	}

	@Override
	public String getName() {
		return name;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	@Override
	public float getOpacity() {
		return opacity;
	}

	public PoliticalMapLayerConf() {

	}

	public PoliticalMapLayerConf(String name, Color borderColor, float borderWidth, float opacity) {
		super();
		this.name = name;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		this.opacity = opacity;
	}

}
