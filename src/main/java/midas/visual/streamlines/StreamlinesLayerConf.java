/*
 * Settings of a streamlines layer: a name, an opacity and the data layers of the u and v
 * components, which by default use the products Defaults.PRODUCT_U and Defaults.PRODUCT_V.
 */
package midas.visual.streamlines;

import midas.core.processes.DataLayerID;
import midas.visual.Defaults;
import midas.visual.LayerConf;

/**
 * Configuration for a streamlines layer over the wind components; no renderer draws it yet.
 */
public class StreamlinesLayerConf implements LayerConf {

	String name;
	float opacity = 1;

	DataLayerID uLayer = new DataLayerID(Defaults.PRODUCT_U);
	DataLayerID vLayer = new DataLayerID(Defaults.PRODUCT_V);

	public DataLayerID[] getParameters() {
		return new DataLayerID[] { uLayer, vLayer };
	}

	@Override
	public Type getType() {
		return Type.STREAMLINES;
	}

	@Override
	public String getDescription() {
		return null;
	}

	/**
	 * Copies both layer IDs, so the copy's parameters can be changed on their own.
	 */
	@Override
	public LayerConf copy() {
		return new StreamlinesLayerConf(name, opacity, uLayer.copy(), vLayer.copy());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public float getOpacity() {
		return opacity;
	}

	public StreamlinesLayerConf(String name, float opacity, DataLayerID uLayer, DataLayerID vLayer) {
		this.name = name;
		this.opacity = opacity;
		this.uLayer = uLayer;
		this.vLayer = vLayer;
	}

	/**
	 * Keeps the field defaults: a null name, opacity 1 and the default u and v layers.
	 */
	public StreamlinesLayerConf() {
	}
}
