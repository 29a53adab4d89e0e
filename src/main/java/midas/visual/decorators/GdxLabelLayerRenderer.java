/*
 * Renders a text label on the libGDX backend into a frame buffer and returns the pixmap given to
 * the context when the buffer ends. The data context's labeler builds the text from the conf
 * template. If that fails, the renderer draws an error message on a red background instead of
 * throwing. A background rectangle sized from the measured glyph layout is filled first, and the
 * text is then drawn over it.
 */
package midas.visual.decorators;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.Layer;
import midas.visual.libgdx.GdxRenderingContext;

@Layer.LayerRenderer(confType = LabelLayerConf.class,
               contextType = GdxRenderingContext.class)
public class GdxLabelLayerRenderer implements Layer<LabelLayerConf> {

    public GdxLabelLayerRenderer() {
    }

    @Override
    public Object render(LabelLayerConf conf, IRenderingContext context, DataContext dataCtx) {
        GdxRenderingContext gdx = (GdxRenderingContext) context;
        
        String label = null;
        Color backColor;
        try {
            label = dataCtx.getLabeler().createLabel(conf.getLabel());
            backColor = conf.getBackColor();
        } catch (IllegalArgumentException x) {
            label = "Failed to parse " + conf.getLabel();
            backColor = new Color(1,0,0,1);
        }
        BitmapFont font = gdx.getFont(conf.getFont());
        GlyphLayout layout = new GlyphLayout(font, label);        
        float width = layout.width;
        float height = layout.height;
        
        // Padding around the text is a tenth of the font's space advance horizontally and a tenth
        // of its x-height vertically.
        float xOffset = font.getSpaceXadvance() / 10;
        float yOffset = font.getXHeight() / 10;
        
        Pixmap pixmap = gdx.allocatePixmap();
        SpriteBatch batch = gdx.getRenderer().getBatch();
        ShapeRenderer shaper = gdx.getRenderer().getShaper();
        
        // All shape and text drawing happens between startFrameBuffer and endFrameBuffer; the
        // buffer and the allocated pixmap are then passed to endFrameBuffer.
        FrameBuffer fbo = gdx.startFrameBuffer();
        
        shaper.setColor(backColor);
        shaper.begin(ShapeRenderer.ShapeType.Filled);
        // The conf's y counts down from the top and libGDX counts up, so the top edge is height -
        // y. The rectangle spans from one text height plus padding below that line to the padding
        // above it.
        shaper.rect(conf.getX() - xOffset, gdx.getHeight() - conf.getY() - height - yOffset, width + 2 * xOffset, height + 2 * yOffset);
        shaper.end();
                       
        font.setColor(conf.getForeColor());
        batch.begin();
            font.draw(batch, label, conf.getX(), gdx.getHeight() - conf.getY());
        batch.end();
        
        gdx.endFrameBuffer(fbo, pixmap);
                
        return pixmap;
    }

}
