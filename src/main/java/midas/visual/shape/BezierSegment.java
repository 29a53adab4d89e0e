/*
 * A cubic Bezier segment whose two inner control points are separate HandlePoint objects owned by
 * the caller, not computed values. The Bezier and the BezierCurveArea are built once, from the
 * positions of the four points. Forward and backward neighbours are found through the end and
 * start anchors.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.BezierCurveArea;
import midas.visual.rendering.ISegmentGenerator;

public class BezierSegment extends PainterObject implements ISegment {

    private AnchorPoint start;
    private HandlePoint startHandle;
    private HandlePoint endHandle;
    private AnchorPoint end;
    private BezierCurveArea area;
    private Shape shape;
    private ISegmentGenerator generator;
    private Bezier<Vector2> bezier;

    /**
     * All four points must be non-null, because their pos() values are read here.
     */
    public BezierSegment (AnchorPoint start, HandlePoint startHandle, HandlePoint endHandle, AnchorPoint end){
        super(SEGMENT_PRIORITY);
        this.start = start;
        this.startHandle = startHandle;
        this.endHandle = endHandle;
        this.end = end;

        // The handle positions are taken from HandlePoint.pos(), which is the anchor of each
        // handle's PointArea.
        this.bezier = new Bezier<Vector2>(this.start.pos(), this.startHandle.pos(), this.endHandle.pos(), this.end.pos());
        this.area = new BezierCurveArea(this.start.pos(), this.startHandle.pos(), this.endHandle.pos(), this.end.pos());
    }

    @Override
    public Vector2 valueAt(float t, Vector2 out) {
        return bezier.valueAt(out, t);
    }

    @Override
    public Vector2 derivativeAt(float t, Vector2 out) {
        return bezier.derivativeAt(out, t);
    }

    @Override
    public void update() {
        throw new UnsupportedOperationException();
    }

    /**
     * The forward neighbour is the segment the end anchor reports as its B.
     */
    @Override
    public ISegment getForwardSegment() { return getB().getB(); }

    /**
     * The backward neighbour is the segment the start anchor reports as its A.
     */
    @Override
    public ISegment getBackwardSegment() { return getA().getA(); }

    public AnchorPoint getA(){ return start; }
    /**
     * Returns the live handle object; moving it through setOffset moves the point this segment was
     * built from.
     */
    public HandlePoint getAh(){return startHandle;}
    public HandlePoint getBh(){return endHandle;}
    public AnchorPoint getB(){ return end; }

    @Override
    public BezierCurveArea getArea() {
        return area;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape){
        this.shape = shape;
    }

    @Override
    public ISegmentGenerator getGenerator() {
        return generator;
    }

    @Override
    public void setGenerator(ISegmentGenerator generator) {
        this.generator = generator;
    }

}
