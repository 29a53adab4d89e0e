package midas.visual.shape;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.PointArea;

/**
 * Point of a shape's path joining the segment that ends here (A, backward) to the one that starts
 * here (B, forward); its position is stored in the area's anchor vector, which segments, curves
 * and areas keep by reference.
 */
public class AnchorPoint implements IControlPoint {

    /**
     * Always PIVOT_PRIORITY, since nothing in this class changes it.
     */
    private int priority = PIVOT_PRIORITY;
    private Shape shape;
    private PointArea area;
    private ISegment a;
    private ISegment b;
    private HandlePoint forwardHandle;
    private HandlePoint backwardHandle;

    public AnchorPoint(float x, float y){
        this.area = new PointArea(x, y);
    }

    @Override
    public Vector2 pos() {
        return this.area.getAnchor();
    }

    /**
     * Moves the point in place, and its handles with it.
     */
    public void setPosition(float x, float y){
        this.area.moveTo(x, y);
        // The handles are updated after the area moves, so they read the new position. Either
        // handle may be unset.
        if(forwardHandle != null) {
            forwardHandle.update();
        }
        if(backwardHandle != null) {
            backwardHandle.update();
        }
    }

    /**
     * The segment that ends at this point, or null.
     */
    public ISegment getA(){
        return a;
    }

    /**
     * The segment that starts at this point, or null.
     */
    public ISegment getB(){
        return b;
    }

    /**
     * This only links this side. The segment's own ends are not touched.
     */
    public void attachBackward(ISegment segment){
        this.a = segment;
    }

    public void attachForward(ISegment segment){
        this.b = segment;
    }

    public void detachBackward(){
        this.a = null;
    }

    public void detachForward(){
        this.b = null;
    }

    /**
     * Clears whichever side holds the given segment.
     */
    public void detach(ISegment segment){
        // Compared by identity. If the same segment sits on both sides, both sides are cleared.
        if(a == segment) {
            a = null;
        }
        if(b == segment) {
            b = null;
        }
    }

    public void setForwardHandle(HandlePoint handle){
        this.forwardHandle = handle;
    }

    public void setBackwardHandle(HandlePoint handle){
        this.backwardHandle = handle;
    }

    @Override
    public ControlPointType getType() {
        return ControlPointType.ANCHOR;
    }

    @Override
    public int getPriority() {
        return priority;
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
    public PointArea getArea() {
        return area;
    }
}
