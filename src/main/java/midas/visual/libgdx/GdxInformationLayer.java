/*
 * Draws a status overlay centred in the conf's bracket: a lotus icon, spinning while the type is
 * PENDING, and the label over a translucent dark box. The interface init does nothing. The texture
 * and font load only in init(GdxRenderer), which must run before render. The sprite batch and the
 * shape renderer take turns, each begun and ended in sequence, because only one may be active at a
 * time.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import midas.visual.DataContext;
import midas.visual.IRenderingContext;
import midas.visual.IRenderingResourcesManager;
import midas.visual.Layer;
import midas.visual.resources.GdxResourceFactory;

@Layer.LayerRenderer(confType = InformationLayerConf.class, contextType = GdxRenderingContext.class)
public class GdxInformationLayer implements Layer<InformationLayerConf> {

	private TextureRegion idleTexture;
	private BitmapFont font;

	@Override
	public void init(IRenderingResourcesManager resources) {
	}

	@Override
	public Object render(InformationLayerConf conf, IRenderingContext ctx, DataContext dataCtx) {
		GdxRenderingContext gdx = (GdxRenderingContext) ctx;
		GdxRenderer renderer = gdx.getRenderer();
		
		render(conf, renderer);
		return null;
	}

	public void render(InformationLayerConf conf, GdxRenderer renderer) {
		// A hidden layer returns before lifetime advances, so its spin resumes where it stopped.
		if (conf.type == InformationLayerConf.Type.HIDDEN) return;
		
		float minx = conf.bracket.minx();
		float miny = conf.bracket.miny();
		float w = conf.bracket.width();
		float h = conf.bracket.height();

		renderer.batch.begin();
		// 1.618 is the golden ratio
		float r = Math.min(w, h) / 1.618f / 3;
		
		
		// lifetime counts render calls, so the spin rate follows the frame rate: after 60 calls
		// the icon has turned 6 degrees.
		conf.lifetime++;
		float ang = (conf.type == InformationLayerConf.Type.PENDING) ? conf.lifetime/10f : 0;
		renderer.batch.draw(idleTexture, minx + w/2 - r/2, miny + h/2 - r/2, r/2, r/2, r, r, 1, 1, ang);
		renderer.batch.end();

		GlyphLayout layout = new GlyphLayout(font, conf.label);
		
		renderer.shaper.begin(ShapeRenderer.ShapeType.Filled);
		renderer.shaper.setColor(0, 0, 0, 0.2f);
		renderer.shaper.rect(minx + w/2 - layout.width/2, miny + h/2 - layout.height/2, layout.width, layout.height);
		renderer.shaper.end();
		
		renderer.batch.begin();
		font.draw(renderer.batch, conf.label, minx + w/2 - layout.width/2, miny + h/2 + layout.height/2);
		renderer.batch.end();
	}

	public void init(GdxRenderer renderer) {
		GdxResourceFactory gdxFactory = renderer.getResourceFactory();
		Texture txr = gdxFactory.getTexture("images/lotus.png");
		idleTexture = new TextureRegion(txr);
		font = gdxFactory.getFont("fonts/sansation/SansationBold_34.fnt");
	}

	
}
