/*
 * Configuration for a layer that marks a failure; it carries a required description, has no data
 * parameters and reports no type. Lombok generates a constructor that takes only the description
 * and rejects null.
 */
package midas.visual.decorators;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;

@RequiredArgsConstructor
public class ErrorLayerConf implements LayerConf {
    @NonNull
    private String description;
    private float opacity = 1f;
    @Override public String getName() {return "error";}
    @Override public Type getType() {return null;}
    /**
     * Only the description is passed on, so the copy has the default opacity of 1.
     */
    @Override public LayerConf copy() {return new ErrorLayerConf(description);}
    @Override @NonNull public String getDescription() {return description;}
    @Override public float getOpacity() {return opacity;}
    public DataLayerID[] getParameters() { return new DataLayerID[0]; }
}
