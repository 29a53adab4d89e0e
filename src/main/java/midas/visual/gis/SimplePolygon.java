package midas.visual.gis;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure representing planar polygons (eg countries)
 */
public class SimplePolygon {

	/**
	 * Vertices of one planar polygon, in order.
	 */
	protected List<Vector2> vertices;
		
	public SimplePolygon() {
		
		vertices = new ArrayList<>();
	}
}
