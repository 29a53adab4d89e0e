/*
 * Holds the inputs of one graphical parameter, a product, a list of surfaces and a numeric value,
 * and reports through isComplete whether all three are usable.
 */
package midas.visual.input.objects;

import java.util.ArrayList;
import java.util.List;

import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.visual.rendering.IGraphicalParameter;

public class GraphicalInputParameter implements IGraphicalParameter {

	
	
	private ProductID product;
	private List<SurfaceID> surfaces = new ArrayList<>();
	private double value;
	
	
	@Override
	public IGraphicalParameter copy() {
		// The copy gets its own surface list, so changes to the copy's list do not reach this
		// instance; it needs a non-null list.
		return new GraphicalInputParameter(product, new ArrayList<>(surfaces), value);
	}

	@Override
	public boolean isComplete() {
		// A default-built instance fails here because its surface list starts empty; the value
		// starts at 0.0, so only NaN marks it unset.
		if (product == null || surfaces == null || surfaces.isEmpty() || Double.isNaN(value))
			return false;
		return true;
	}
	
	public void setProduct(ProductID product) {
		this.product = product;
	}
	
	public ProductID getProduct() {
		return product;
	}

	public void setSurfaces(List<SurfaceID> surfaces) {
		// The list is kept as given, not copied, so later edits by the caller show through here.
		this.surfaces = surfaces;
	}
	
	public List<SurfaceID> getSurfaces() {
		return surfaces;
	}
	
	public void setValue(double value) {
		this.value = value;
	}
	
	public double getValue() {
		return value;
	}
	
	public GraphicalInputParameter(ProductID product, List<SurfaceID> surfaces, double value) {
		this.product = product;
		this.surfaces = surfaces;
		this.value = value;
	}
	
	public GraphicalInputParameter() {
		
	}
	
}
