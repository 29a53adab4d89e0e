/*
 * Spatial objects that also carry an integer draw or selection priority.
 */
package midas.visual.shape;

import midas.core.spatial.index.ISpatialObject;

public interface IPainterObject extends ISpatialObject {
    int getPriority();
}
