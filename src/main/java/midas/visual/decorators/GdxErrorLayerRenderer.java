/*
 * Renders an error layer on the libGDX backend as a solid dark red pixmap that fills the whole
 * allocated area. The pixmap then goes through the context's reprojection and is returned; the
 * conf and data are not read.
 */
package midas.visual.decorators;

import com.badlogic.gdx.graphics.Pixmap;

import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.libgdx.GdxRenderingContext;

@Layer.LayerRenderer(confType = ErrorLayerConf.class, contextType = GdxRenderingContext.class)
public class GdxErrorLayerRenderer implements Layer<ErrorLayerConf> {

    @Override
    public Object render(ErrorLayerConf conf, IRenderingContext ctx, DataContext data) {
        GdxRenderingContext gdx = (GdxRenderingContext)ctx;
        Pixmap pixmap = gdx.allocatePixmap();
        pixmap.setColor(0.5f, 0f, 0f, 1f);
        pixmap.fillRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
        // The pixmap returned by reprojectPixmap is the one handed back, so the variable is
        // reassigned.
        pixmap = gdx.reprojectPixmap(pixmap);
        return pixmap;
    }

}
