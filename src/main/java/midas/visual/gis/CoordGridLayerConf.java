/*
 * Holds the coordinate grid settings: line width and colour, label colour and font, tick density,
 * opacity, and equator and tropics flags. The no-argument constructor keeps the field initializers
 * as defaults, and the full constructor sets every field.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Color;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;
import midas.visual.decorators.FontType;

public class CoordGridLayerConf implements LayerConf {

    String name;

    float strokeWidth = 0.5f;
    /**
     * RGBA components; an alpha of 0.4 keeps the grid lines partly see-through.
     */
    Color gridColor = new Color(0.0f, 0.5f, 1.0f, 0.4f);
    Color textColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    boolean highlightEquator = true;
    boolean showTropics = false;

    /**
     * A null font makes CoordGridLayer fall back to the axis font.
     */
    FontType font;
    /**
     * CoordGridLayer divides image pixels by this to size the tick count, so it must be positive.
     */
    int targetPixelsPerTick = 150;
    float opacity = 1.0f;

    @Override public LayerConf.Type getType() {return LayerConf.Type.COORDINATES;}

    /**
     * The grid draws no data, so it has no parameters; each call returns a new empty array.
     */
    public DataLayerID[] getParameters() { return new DataLayerID[0]; }

    @Override public String getDescription() {return null;}

    /**
     * Both colours are duplicated, so changing a copy's colour in place leaves the original alone;
     * name and font are shared.
     */
    @Override
    public CoordGridLayerConf copy() {
        // Colors are copied.
        return new CoordGridLayerConf(name, strokeWidth, gridColor.cpy(), textColor.cpy(), highlightEquator, showTropics, font, targetPixelsPerTick, opacity);
    }

    @Override public String getName() {return name;}

    public float getStrokeWidth() {return strokeWidth;}
    public Color getGridColor() {return gridColor;}
    public Color getTextColor() {return textColor;}
    public boolean isHighlightEquator() {return highlightEquator;}
    public boolean isShowTropics() {return showTropics;}
    public FontType getFont() {return font;}
    public int getTargetPixelsPerTick() {return targetPixelsPerTick;}

    @Override public float getOpacity() {return opacity;}

    public CoordGridLayerConf() {}

    public CoordGridLayerConf(String name, float strokeWidth,
                              Color gridColor, Color textColor,
                              boolean highlightEquator, boolean showTropics,
                              FontType font,
                              int targetPixelsPerTick, float opacity)
    {
        this.name = name;
        this.strokeWidth = strokeWidth;
        this.gridColor = gridColor;
        this.textColor = textColor;
        this.highlightEquator = highlightEquator;
        this.showTropics = showTropics;
        this.font = font;
        this.targetPixelsPerTick = targetPixelsPerTick;
        this.opacity = opacity;
    }
}
