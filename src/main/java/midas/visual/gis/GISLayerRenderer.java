/*
 * Renders the GIS layer offscreen with libGDX. Borders, when enabled, and the grid, when
 * configured, are drawn into a frame buffer started by the context. That buffer is then read into
 * a new pixmap, which is returned. Without a GIS renderer in the context, nothing is drawn and
 * null is returned.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.libgdx.GdxRenderingContext;

@Layer.LayerRenderer(confType = GISLayerConf.class, contextType = GdxRenderingContext.class)
public class GISLayerRenderer implements Layer<GISLayerConf> {

    Color bordersColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    Color gridColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);

    @Override public Object render(GISLayerConf conf, IRenderingContext ctx, DataContext dataCtx) {
        GdxRenderingContext gdx = (GdxRenderingContext) ctx;

        final GdxGISRenderer gis = gdx.getGis();

        if (gis == null) return null;

        // All drawing must happen between startFrameBuffer and endFrameBuffer so that it lands in
        // this buffer.
        FrameBuffer fbo = gdx.startFrameBuffer();

        if (conf.showPoliticalBorders) gis.renderBorders(gdx.getRenderer());

        if (conf.getGrid() != null) gis.renderGrid(gdx.getRenderer(), conf.getGrid());

        Pixmap pixmap = gdx.allocatePixmap();

        // Ending the frame buffer fills the pixmap allocated just before, which then belongs to
        // the caller.
        gdx.endFrameBuffer(fbo, pixmap);

        return pixmap;
    }
}
