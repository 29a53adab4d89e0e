/*
 * Holds the settings for a color legend layer: the data layer to read, the color set name, a scale
 * with bounds and step, and an offset and gain applied to legend labels. It reports itself as a
 * label-type layer and lists that one data layer as its only parameter.
 */
package midas.visual.decorators;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;
import midas.visual.util.ScaleConf;

public class ColorLegendConf implements LayerConf {
    String name; 
    String colors;
    /**
     * With offset 0 and gain 1, legend labels show data values unchanged, because the legend
     * prints offset + value * gain.
     */
    float offset = 0;
    float gain = 1;
    ScaleConf scale = new ScaleConf();
    float opacity = 1;
    DataLayerID layer;
    

    public DataLayerID[] getParameters() {
        return new DataLayerID[] { layer };
    }

    @Override public Type getType() {return Type.LABEL;}
    @Override public String getDescription() {return null;}

    @Override
    public LayerConf copy() {
        // The copy gets its own ScaleConf through scale.copy(), so editing the copy's scale leaves
        // this conf's scale as it was; name, colors and layer are passed as the same references.
        return new ColorLegendConf(name, colors, offset, gain, scale.copy(), opacity, layer);
    }
    @Override public String getName() {return name;}
    public String getColors() {return colors;}
    public float getOffset() {return offset;}
    public float getGain() {return gain;}
    public ScaleConf getScale() {return scale;}
    @Override public float getOpacity() {return opacity;}
    public DataLayerID getLayer() {return layer;}
    public ColorLegendConf() {
        
    }
    public ColorLegendConf(String name, String colors, float offset, float gain, ScaleConf scale, float opacity,
            DataLayerID layer) {
        super();
        this.name = name;
        this.colors = colors;
        this.offset = offset;
        this.gain = gain;
        this.scale = scale;
        this.opacity = opacity;
        this.layer = layer;
    }
}
