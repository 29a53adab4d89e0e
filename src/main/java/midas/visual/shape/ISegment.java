/*
 * Contract for a piece of a shape's outline between anchors A and B. It can be evaluated at
 * parameter t, recomputed by update(), and linked to its neighbours through those anchors.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Vector2;

import midas.visual.rendering.ISegmentGenerator;

public interface ISegment extends IPainterObject {
    int SEGMENT_PRIORITY = 30;

    AnchorPoint getA();

    AnchorPoint getB();

    void setShape(Shape shape);

    Shape getShape();

    /**
     * Writes into out and returns it, so callers can reuse one vector.
     */
    Vector2 valueAt(float t, Vector2 out);

    Vector2 derivativeAt(float t, Vector2 out);

    ISegmentGenerator getGenerator();

    void setGenerator(ISegmentGenerator generator);

    void update();

    ISegment getForwardSegment();

    ISegment getBackwardSegment();
}
