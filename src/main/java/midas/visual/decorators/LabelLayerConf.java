/*
 * Settings for a text label layer: the template text, font role, foreground and background colors,
 * position and opacity. By default the label is empty and uses the label font, with opaque white
 * text on a half-transparent black background. It has no data parameters and reports its label
 * text as its description.
 */
package midas.visual.decorators;

import com.badlogic.gdx.graphics.Color;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;

public class LabelLayerConf implements LayerConf {
    public String name; 
    public String label = "";
    public FontType font = FontType.label;
    public Color foreColor = new Color(1, 1, 1, 1);
    public Color backColor = new Color(0f, 0f, 0f, 0.5f);
    /**
     * The position is in pixels from the top left. The Java2D renderer uses y as the text
     * baseline, while the libGDX renderer flips it and uses it as the top of the text.
     */
    public float x, y;
    public float opacity = 1;
    

    @Override public Type getType() {return Type.LABEL;}
    public DataLayerID[] getParameters() { return new DataLayerID[0]; }
    @Override public String getDescription() {return label;}

    @Override
    public LayerConf copy() {
        // Both colors are duplicated with cpy() because libGDX Color is mutable. The other fields
        // are strings, an enum or primitives, so the two confs share no mutable state.
        return new LabelLayerConf(
                name, 
                label,
                font,
                foreColor.cpy(),
                backColor.cpy(),
                x, y, opacity);
    }
    @Override public String getName() {return name;}
    public String getLabel() {return label;}
    public FontType getFont() {return font;}
    public Color getForeColor() {return foreColor;}
    public Color getBackColor() {return backColor;}
    public float getX() {return x;}
    public float getY() {return y;}
    @Override public float getOpacity() {return opacity;}
    public LabelLayerConf(String name, String label, FontType font, Color foreColor, Color backColor, float x, float y,
            float opacity) {
        this.name = name;
        this.label = label;
        this.font = font;
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.x = x;
        this.y = y;
        this.opacity = opacity;
    }
    /**
     * Keeps the field defaults, whereas the other constructor replaces every field.
     */
    public LabelLayerConf() {super();}
}
