/*
 * Settings for the GIS layer: an optional coordinate grid, toggles for political borders, cities,
 * topography and land/water, and opacity. GISLayerRenderer draws borders when the flag is set and
 * a grid only when grid is non-null.
 */
package midas.visual.gis;

import midas.core.processes.DataLayerID;
import midas.visual.LayerConf;

public class GISLayerConf implements LayerConf {

    String name;

    private static final CoordGridLayerConf DEFAULT_GRID_CONF = new CoordGridLayerConf();

    /**
     * There is no initializer, so a conf made with the no-argument constructor draws no grid.
     */
    public CoordGridLayerConf grid;
    /**
     * Borders default to on, while cities, topography and land/water default to off.
     */
    public boolean showPoliticalBorders = true;
    public boolean showCities;

    public boolean showTopography;
    public boolean showLandWater;
    float opacity = 1.0f;

    @Override public Type getType() {return Type.GIS;}

    public DataLayerID[] getParameters() { return new DataLayerID[0]; }

    @Override public String getDescription() {return null;}

    @Override
    public GISLayerConf copy() {
        // The grid is copied deeply, so edits to the copy's grid stay out of this conf, and a null
        // grid stays null.
        return new GISLayerConf(name, grid == null ? null : grid.copy(), showPoliticalBorders, showCities, showTopography, showLandWater, opacity);
    }

    @Override public String getName() {return name;}

    public CoordGridLayerConf getGrid() {return grid;}

    public boolean isShowPoliticalBorders() {return showPoliticalBorders;}
    public boolean isShowCities() {return showCities;}
    public boolean isShowTopography() {return showTopography;}

    public boolean isShowLandWater() {return showLandWater;}

    @Override public float getOpacity() {return opacity;}

    public GISLayerConf() {}

    public GISLayerConf(String name, CoordGridLayerConf grid, boolean showPoliticalBorders, boolean showCities, boolean showTopography, boolean showLandWater, float opacity)
    {
        this.name = name;
        this.grid = grid;
        this.showPoliticalBorders = showPoliticalBorders;
        this.showCities = showCities;
        this.showTopography = showTopography;
        this.showLandWater = showLandWater;
        this.opacity = opacity;
    }
}
