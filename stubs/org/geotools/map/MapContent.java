/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.map;

import java.util.ArrayList;
import java.util.List;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;

/** The layers of a map, drawn in the order added. */
public class MapContent {

	private final List<Layer> layers = new ArrayList<>();

	public boolean addLayer(Layer layer) {
		return layers.add(layer);
	}

	public List<Layer> layers() {
		return layers;
	}

	/** A new envelope around all layers (empty when there is none). */
	public ReferencedEnvelope getMaxBounds() {
		ReferencedEnvelope bounds = new ReferencedEnvelope(DefaultGeographicCRS.WGS84);
		for (Layer layer : layers) {
			bounds.expandToInclude(layer.getBounds());
		}
		return bounds;
	}

	/** Drops the layers (their features are left as they are); may run more than once. */
	public void dispose() {
		// Layers are only dropped here; GeoTools also disposes each one.
		layers.clear();
	}
}
