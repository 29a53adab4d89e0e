/*
 * A cubic Bezier segment with auto-computed handles, like AutoCurveSegment except that each
 * neighbour's direction is taken from its B to its A. For the same layout, this mirrors the handle
 * across the chord direction. update() rewrites the two handle vectors in place. The Bezier and
 * the BezierCurveArea were given those same vector objects at construction.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.BezierCurveArea;
import midas.visual.rendering.ISegmentGenerator;

public class InvertiCurveSegment extends PainterObject implements ISegment {

    private AnchorPoint start;
    private Vector2 startHandle = new Vector2();
    private Vector2 endHandle = new Vector2();
    private AnchorPoint end;
    private BezierCurveArea area;
    private Shape shape;
    private Bezier<Vector2> bezier;
    private ISegmentGenerator generator;

    public InvertiCurveSegment(AnchorPoint start, Vector2 end){
        super(SEGMENT_PRIORITY);
        this.start = start;
        // Copies the coordinates into a new anchor rather than keeping the passed vector.
        this.end = new AnchorPoint(end.x, end.y);

        this.bezier = new Bezier<Vector2>(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
        this.area = new BezierCurveArea(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
    }

    public InvertiCurveSegment(AnchorPoint start, AnchorPoint end) {
        super(SEGMENT_PRIORITY);
        this.start = start;
        this.end = end;

        this.bezier = new Bezier<Vector2>(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
        this.area = new BezierCurveArea(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
    }

    /**
     * Scratch vectors shared by every call: d1 is B-A and d2 is the reversed neighbour direction.
     */
    Vector2 d1 = new Vector2();
    Vector2 d2 = new Vector2();
    @Override
    public void update() {
        Vector2 A = start.pos();
        Vector2 B = end.pos();

        d1.set(B).sub(A);
        float len = d1.len();

        // Without a backward segment, the start handle collapses onto A.
        ISegment aSegment = start.getA();
        if(aSegment != null) {
            Vector2 B2 = aSegment.getB().pos();
            Vector2 C = aSegment.getA().pos();
            // Example: A=(0,0), B=(4,0), neighbour from (0,-2) to (0,0) gives d2=(0,0)-(0,-2)
            // reversed as (0,-2), sum (8,-8), unit (0.707,-0.707), scaled by 1, then plus A.
            calculateAutoHandle(startHandle, d1, len, B2, C);
            startHandle.add(A);
        } else{
            startHandle.set(A);
        }

        ISegment bSegment = end.getB();
        if(bSegment != null) {
            Vector2 B2 = bSegment.getB().pos();
            Vector2 C = bSegment.getA().pos();
            // The following segment is also read from B to A before blending.
            calculateAutoHandle(endHandle, d1, len, B2, C);
            // Negating places the end handle behind B.
            endHandle.scl(-1);
            endHandle.add(B);
        } else{
            endHandle.set(B);
        }
    }

    /**
     * Writes into handle the unit bisector of d1 and to-from, at a quarter of the chord length.
     * Overwrites d2.
     */
    private void calculateAutoHandle(Vector2 handle, Vector2 d1, float len, Vector2 from, Vector2 to) {
        d2.set(to).sub(from);
        float len2 = d2.len();
        handle.set(d1).scl(len2).add(d2.scl(len)).nor();
        handle.scl(len/4);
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
    public ISegment getBackwardSegment() { return getA().getA(); }

    @Override
    public ISegment getForwardSegment() { return getB().getB(); }

    public AnchorPoint getA(){
        return start;
    }
    public Vector2 getAh(){return startHandle;}
    public Vector2 getBh(){return endHandle;}

    public AnchorPoint getB(){
        return end;
    }

    @Override
    public BezierCurveArea getArea() {
        return area;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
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
