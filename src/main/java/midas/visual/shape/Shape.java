/*
 * A shape is an ordered list of segments plus a list of anchor points, with a link to its
 * graphical object. Adding a segment or point also sets its back-reference to this shape. Removing
 * one only takes it out of the list.
 */
package midas.visual.shape;

import java.util.ArrayList;
import java.util.List;

import midas.visual.rendering.GraphicalObject;
import midas.visual.util.ShapeType;

public class Shape{

    private ShapeType type;
    GraphicalObject object;
    protected List<AnchorPoint> controls;
    protected List<ISegment> segments;

    public Shape(ShapeType type){
        this.type = type;
        this.controls = new ArrayList<>();
        this.segments = new ArrayList<>();
    }

    public void add(ISegment segment){
        this.segments.add(segment);
        // The back-reference is set after the list insert, and the same segment can be added more
        // than once.
        segment.setShape(this);
    }

    public void add(AnchorPoint point){
        this.controls.add(point);
        point.setShape(this);
    }

    public void remove(ISegment segment){
        this.segments.remove(segment);
    }

    public void remove(AnchorPoint point){
        this.controls.remove(point);
    }

    /**
     * There must be at least one segment, or get(0) throws IndexOutOfBoundsException. The shape
     * counts as closed when the first segment's start anchor equals the last segment's end anchor.
     */
    public boolean isClosed(){
        ISegment firstSegment = getSegments().get(0);
        ISegment lastSegment = getSegments().get(getSegments().size()-1);

        return firstSegment.getA().equals(lastSegment.getB());
    }

    public ShapeType getType(){
        return type;
    }

    public GraphicalObject getObject(){
        return object;
    }

    public void setObject(GraphicalObject object){
        this.object = object;
    }

    public List<AnchorPoint> getControls(){
        // Returns the live list, so changes made by callers skip the back-reference that add()
        // sets.
        return controls;
    }

    public List<ISegment> getSegments(){
        return segments;
    }

}
