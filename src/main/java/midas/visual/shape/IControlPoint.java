/*
 * Contract for draggable points of a shape, with a shared draw priority for pivots.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Vector2;

public interface IControlPoint extends IPainterObject {
    /**
     * 50 is above ISegment.SEGMENT_PRIORITY of 30.
     */
    int PIVOT_PRIORITY = 50;
    enum ControlPointType {ANCHOR,}

    Vector2 pos();

    IControlPoint.ControlPointType getType();

    Shape getShape();

    void setShape(Shape shape);
}
