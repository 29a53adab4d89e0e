/*
 * Describes a layer that carries a state (pending, error or hidden), a lifetime, a label and a
 * bracket instead of data parameters; it reports full opacity, no parameters and no description,
 * and cannot be copied.
 */
package midas.visual.libgdx;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;
import midas.visual.util.Bracket;

public class InformationLayerConf implements LayerConf {
	public enum Type {
		PENDING, ERROR, HIDDEN
	}
	
	private String name = "";
	public Type type = Type.PENDING;
	public long  lifetime = 0l;
	public String label = "";
	public Bracket bracket;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public float getOpacity() {
		return 1.0f;
	}

	public DataLayerID[] getParameters() {
		return new DataLayerID[] {};
	}

	@Override
	public LayerConf copy() {
		throw new UnsupportedOperationException(); 
	}

	public InformationLayerConf(String name, Type type, long lifetime, String label, Bracket bracket) {
		this.name = name;
		this.type = type;
		this.lifetime = lifetime;
		this.label = label;
		this.bracket = bracket;
	}

	/**
	 * This form leaves a PENDING type, zero lifetime, empty name and label, and a null bracket.
	 */
	public InformationLayerConf() {}
}
