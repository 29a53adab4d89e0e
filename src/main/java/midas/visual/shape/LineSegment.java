/*
 * A straight segment between two anchors, with a LineArea for spatial lookup. Points along it are
 * found by linear interpolation, and update() does nothing. Equality and hashing are based on the
 * anchors, the area and the owning shape.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.LineArea;
import midas.visual.rendering.ISegmentGenerator;

public class LineSegment extends PainterObject implements ISegment {

    private AnchorPoint start;
    private AnchorPoint end;
    private LineArea area;
    private Shape shape;
    private ISegmentGenerator generator;

    /**
     * The constructor is package-private, so only classes in this package create lines.
     */
    LineSegment(AnchorPoint start, AnchorPoint end){
        super(SEGMENT_PRIORITY);
        this.start = start;
        this.end = end;

        this.area = new LineArea(start.pos(), end.pos());
    }

    @Override
    public Vector2 valueAt(float t, Vector2 out) {
        // Reads the anchors' current positions on every call, so the line follows anchors that
        // have moved.
        float dx = end.pos().x-start.pos().x;
        float dy = end.pos().y-start.pos().y;
        // Example: start (0,0), end (10,4), t=0.5 gives (5,2); t outside 0 to 1 extrapolates past
        // the ends.
        out.set(start.pos().x+(dx*t), start.pos().y+(dy*t));
        return out;
    }

    @Override
    public Vector2 derivativeAt(float t, Vector2 out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update() {
        // no op
    }

    @Override
    public ISegment getForwardSegment() { return getB().getB(); }

    @Override
    public ISegment getBackwardSegment() { return getA().getA(); }

    public AnchorPoint getA(){
        return start;
    }
    public AnchorPoint getB(){
        return end;
    }

    @Override
    public LineArea getArea() {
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

    // the generator takes no part in equality
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LineSegment)) {
            return false;
        }
        LineSegment other = (LineSegment) o;
        // canEqual lets a subclass refuse equality with plain lines, so equals stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisStart = getA();
        Object otherStart = other.getA();
        if (thisStart == null ? otherStart != null : !thisStart.equals(otherStart)) {
            return false;
        }
        Object thisEnd = getB();
        Object otherEnd = other.getB();
        if (thisEnd == null ? otherEnd != null : !thisEnd.equals(otherEnd)) {
            return false;
        }
        Object thisArea = getArea();
        Object otherArea = other.getArea();
        if (thisArea == null ? otherArea != null : !thisArea.equals(otherArea)) {
            return false;
        }
        Object thisShape = getShape();
        Object otherShape = other.getShape();
        // Shape does not override equals, so this checks that both lines belong to the same Shape
        // instance.
        if (thisShape == null ? otherShape != null : !thisShape.equals(otherShape)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof LineSegment;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, using 59 as the multiplier and 43 for null,
        // so equal lines hash equally. Because the shape is included, the hash changes when
        // setShape is called.
        int result = 1;
        Object startPoint = getA();
        result = result * 59 + (startPoint == null ? 43 : startPoint.hashCode());
        Object endPoint = getB();
        result = result * 59 + (endPoint == null ? 43 : endPoint.hashCode());
        Object lineArea = getArea();
        result = result * 59 + (lineArea == null ? 43 : lineArea.hashCode());
        Object owner = getShape();
        result = result * 59 + (owner == null ? 43 : owner.hashCode());
        return result;
    }
}
