/*
 * Bundles the earth view's look: border, land and lake colours, projection, grid settings,
 * opacity, and whether stations are shown. Each select method returns the same instance when its
 * value is unchanged. Otherwise it returns a new instance with only that value replaced, sharing
 * the colour and grid objects with the old one.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Color;

import midas.core.spatial.projections.ProjectionType;
import midas.visual.Defaults;

public class EarthViewParams {

    public Color bordersColor = new Color(0.8f, 0.8f, 0.8f, 0.2f);
    public Color landColor = new Color(1f, 1f, 1f, 0.3f);
    /**
     * By default lakes share the land Color object, so an in-place change to one also changes the
     * other.
     */
    public Color lakesColor = this.landColor;
    private ProjectionType projectionType = Defaults.PROJECTION;
    /**
     * Defaults to a grid conf holding its own default values.
     */
    CoordGridLayerConf grid = new CoordGridLayerConf();
    public int opacity = 1;
    public boolean showStations = false;

    public EarthViewParams selectOpacity(int opacity) {
        if (this.opacity == opacity) return this;
        return new EarthViewParams(bordersColor, landColor, lakesColor, projectionType, grid, opacity, showStations);
    }

    public EarthViewParams selectProjectionType(ProjectionType projectionType) {
        if (this.projectionType == projectionType) return this;
        return new EarthViewParams(bordersColor, landColor, lakesColor, projectionType, grid, opacity, showStations);
    }

    public EarthViewParams selectStations(boolean showStations) {
        if (this.showStations == showStations) return this;
        return new EarthViewParams(bordersColor, landColor, lakesColor, projectionType, grid, opacity, showStations);
    }

    public ProjectionType getProjectionType() {return projectionType;}
    public CoordGridLayerConf getGrid() {return grid;}
    public int getOpacity() {return opacity;}

    public boolean isShowStations() {return showStations;}

    public EarthViewParams(Color bordersColor, Color landColor, Color lakesColor, ProjectionType projectionType, CoordGridLayerConf grid, int opacity, boolean showStations) {
        this.bordersColor = bordersColor;
        this.landColor = landColor;
        this.lakesColor = lakesColor;
        this.projectionType = projectionType;
        this.grid = grid;
        this.opacity = opacity;
        this.showStations = showStations;
    }

    public EarthViewParams() {
    }
}
