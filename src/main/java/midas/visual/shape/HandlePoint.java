/*
 * A control point placed at a fixed offset from a parent anchor. Its position is stored as the
 * anchor of a PointArea, recomputed from the parent's position plus the offset. After the parent
 * moves, update() must be called to bring the handle along.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.PointArea;

public class HandlePoint implements IControlPoint {

    private int priority = PIVOT_PRIORITY;
    private Shape shape;
    private PointArea area;
    private AnchorPoint parent;
    private Vector2 offset;

    public HandlePoint(AnchorPoint parent, float offsetx, float offsety){
        this.parent = parent;
        this.offset = new Vector2();
        // The area is created at the offset position, and setOffset below then records the offset
        // and moves the area to that same spot.
        this.area = new PointArea(parent.pos().x+offsetx, parent.pos().y+offsety);
        setOffset(offsetx, offsety);
    }

    @Override
    public Vector2 pos() {
        return this.area.getAnchor();
    }

    /**
     * Example: parent at (10,5) with offset (3,-2) moves the area to (13,3).
     */
    public void setOffset(float offsetx, float offsety){
        this.offset.set(offsetx, offsety);
        this.area.moveTo(parent.pos().x+this.offset.x, parent.pos().y+this.offset.y);
    }

    public void setOffset(Vector2 offset){
        setOffset(offset.x, offset.y);
    }

    @Override
    public ControlPointType getType() {
        throw new UnsupportedOperationException();
    }

    public void update(){
        // Passes the stored offset back in, which re-reads the parent's current position.
        setOffset(getOffset());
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

    public AnchorPoint getParent(){
        return this.parent;
    }

    public Vector2 getOffset(){
        // Returns the live offset vector, so changing it has no effect on pos() until setOffset or
        // update runs.
        return this.offset;
    }

}
