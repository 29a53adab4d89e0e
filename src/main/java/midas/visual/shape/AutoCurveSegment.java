/*
 * A cubic Bezier segment between two anchor points whose two inner control points are worked out
 * from the neighbouring segments. update() reads the segments linked to each anchor and rewrites
 * the start and end handle vectors in place. The Bezier and the BezierCurveArea were given those
 * same vector objects when the segment was built. valueAt and derivativeAt pass straight through
 * to the Bezier.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.BezierCurveArea;
import midas.visual.rendering.ISegmentGenerator;

public class AutoCurveSegment extends PainterObject implements ISegment {

    private AnchorPoint start;
    /**
     * Both handles start at (0,0) until update() runs, and they are only ever changed in place,
     * never reassigned.
     */
    private Vector2 startHandle = new Vector2();
    private Vector2 endHandle = new Vector2();
    private AnchorPoint end;
    private BezierCurveArea area;
    private Shape shape;
    private Bezier<Vector2> bezier;
    private ISegmentGenerator generator;

    public AutoCurveSegment(AnchorPoint start, Vector2 end){
        super(SEGMENT_PRIORITY);
        this.start = start;
        // Copies the coordinates into a new anchor, so later changes to the passed vector do not
        // move this segment.
        this.end = new AnchorPoint(end.x, end.y);

        this.bezier = new Bezier<Vector2>(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
        this.area = new BezierCurveArea(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
    }

    public AutoCurveSegment(AnchorPoint start, AnchorPoint end) {
        super(SEGMENT_PRIORITY);
        this.start = start;
        this.end = end;

        this.bezier = new Bezier<Vector2>(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
        this.area = new BezierCurveArea(this.start.pos(), this.startHandle, this.endHandle, this.end.pos());
    }

    @Override
    public Vector2 valueAt(float t, Vector2 out) {
        return bezier.valueAt(out, t);
    }

    @Override
    public Vector2 derivativeAt(float t, Vector2 out) {
        return bezier.derivativeAt(out, t);
    }

    /**
     * Scratch vectors shared by every call on this segment, so update() allocates nothing: d1
     * holds B-A and d2 holds the neighbour's direction.
     */
    Vector2 d1 = new Vector2();
    Vector2 d2 = new Vector2();
    @Override
    public void update() {
        Vector2 A = start.pos();
        Vector2 B = end.pos();

        d1.set(B).sub(A);
        float len = d1.len();

        // start.getA() is the same segment getBackwardSegment() returns; without one the start
        // handle sits on A and that end has no curvature.
        ISegment aSegment = start.getA();
        if(aSegment != null) {
            Vector2 D = aSegment.getA().pos();
            Vector2 E = aSegment.getB().pos();
            // Example: A=(0,0), B=(4,0), neighbour from (0,-2) to (0,0) gives d1=(4,0), len=4,
            // d2=(0,2), len2=2, sum (8,8), unit (0.707,0.707), times 4/4, then plus A.
            calculateAutoHandle(startHandle, d1, len, D, E);
            startHandle.add(A);
        } else{
            startHandle.set(A);
        }

        ISegment bSegment = end.getB();
        if(bSegment != null) {
            Vector2 E = bSegment.getA().pos();
            Vector2 F = bSegment.getB().pos();
            calculateAutoHandle(endHandle, d1, len, E, F);
            // Negating puts the end handle behind B along the blended direction instead of ahead
            // of it.
            endHandle.scl(-1);
            endHandle.add(B);
        } else{
            endHandle.set(B);
        }
    }

    /**
     * Writes into handle the unit bisector of d1 and to-from, scaled to a quarter of len. Scaling
     * each vector by the other's length gives both the same magnitude before they are summed. This
     * overwrites the shared d2.
     */
    private void calculateAutoHandle(Vector2 handle, Vector2 d1, float len, Vector2 from, Vector2 to) {
        d2.set(to).sub(from);
        float len2 = d2.len();
        handle.set(d1).scl(len2).add(d2.scl(len)).nor();
        handle.scl(len/4);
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
