/*
 * Holds one outer border polygon and a list of hole polygons.
 */
package midas.visual.gis;

import java.util.ArrayList;
import java.util.List;

public class ComplexPolygon {

    private SimplePolygon border;
    private List<SimplePolygon> holes = new ArrayList<>();

}
