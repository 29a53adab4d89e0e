/*
 * An immutable-in-use layer configuration for point data: it reports type POINTS, no parameters
 * and no description, and carries only a name and an opacity, which defaults to 1 when the
 * no-argument constructor is used.
 */
package midas.visual.points;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;

public class PointDataLayerConf implements LayerConf {

	String name;
	float opacity = 1;
	
	public DataLayerID[] getParameters() {
		return new DataLayerID[0];
	}
	
	@Override
	public Type getType() {
		return Type.POINTS;
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public LayerConf copy() {
		// The copy is a new object that shares the same name string and opacity value.
		return new PointDataLayerConf(name, opacity);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public float getOpacity() {
		return opacity;
	}

	public PointDataLayerConf(String name, float opacity) {
		this.name = name;
		this.opacity = opacity;
	}

	public PointDataLayerConf() {
	}
}
