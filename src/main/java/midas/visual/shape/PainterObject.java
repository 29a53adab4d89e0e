/*
 * A base class that stores the fixed priority passed in by each subclass constructor.
 */
package midas.visual.shape;

public abstract class PainterObject implements IPainterObject {

    private int priority;
    public PainterObject(int priority){
        this.priority = priority;
    }

    @Override
    public int getPriority(){
        return priority;
    }

}
