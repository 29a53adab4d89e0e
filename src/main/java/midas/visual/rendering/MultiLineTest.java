/*
 * Builds seven straight segments and an IndicesBezierSegment from two anchors and two handle
 * points, then on the first render feeds them to a MultiLineMesh to exercise add, in-place update
 * and remove-with-replacement. The resulting mesh is drawn with the renderer's multiline shader.
 * init or update must run before render, because add hands the stored renderer to each generator.
 * main renders one frame off screen and saves it as a PNG.
 */
package midas.visual.rendering;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import midas.core.config.module.ServerConfigurationService;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.ProjectionType;
import midas.visual.VisualModule;
import midas.visual.gis.RasterRendererCRS;
import midas.visual.libgdx.GdxRasterEngine;
import midas.visual.libgdx.GdxRenderer;
import midas.visual.libgdx.GdxRenderingContext;
import midas.visual.shape.AnchorPoint;
import midas.visual.shape.HandlePoint;
import midas.visual.shape.ShapeDepot;
import midas.visual.util.RenderingMode;

public class MultiLineTest {

	private MultiLineMesh indexer;
	private ShapeDepot depot;
	private Color color = new Color(36,244,255, 1);
	private IndicesLineSegment s0;
	private IndicesLineSegment s1;
	private IndicesLineSegment s2;
	private IndicesLineSegment s3;
	private IndicesLineSegment s4;
	private IndicesLineSegment s5;
	private IndicesLineSegment s6;
	private IndicesBezierSegment b1;
	private boolean initialized = false;
	
	public MultiLineTest() {
		indexer = new MultiLineMesh();
		depot = new ShapeDepot();
		
		//create test segments

		RenderingMode mode0 = new RenderingMode(5, Color.GREEN, Color.GREEN);
		s0 = new IndicesLineSegment(depot.createAnchorPoint(30, 30),
				depot.createAnchorPoint(30, 62), mode0);
		
		RenderingMode mode1 = new RenderingMode(16, Color.PURPLE, Color.PURPLE);
		s1 = new IndicesLineSegment(depot.createAnchorPoint(60, 90),
				depot.createAnchorPoint(10, -80), mode1);

		RenderingMode mode2 = new RenderingMode(4, Color.YELLOW, Color.YELLOW);
		s2 = new IndicesLineSegment(depot.createAnchorPoint(20, 50),
				depot.createAnchorPoint(-70, -120), mode2);

		RenderingMode mode3 = new RenderingMode(11, Color.WHITE, Color.WHITE);
		s3 = new IndicesLineSegment(depot.createAnchorPoint(50, 20),
				depot.createAnchorPoint(55, 25), mode3);

		RenderingMode mode4 = new RenderingMode(18, Color.CYAN, Color.CYAN);
		s4 = new IndicesLineSegment(depot.createAnchorPoint(10, 10),
				depot.createAnchorPoint(80, 80), mode4);

		RenderingMode mode5 = new RenderingMode(3, Color.WHITE, Color.WHITE);
		// s5 and s6 join at (40, 40) and together follow the same line as s4, but all three are
		// independent segments with separate anchor points.
		s5 = new IndicesLineSegment(depot.createAnchorPoint(10, 10),
				depot.createAnchorPoint(40, 40), mode5);

		RenderingMode mode6 = new RenderingMode(11, Color.BLUE, Color.BLUE);
		s6 = new IndicesLineSegment(depot.createAnchorPoint(40, 40),
				depot.createAnchorPoint(80, 80), mode6);
		
		//bezier curve test
		
		AnchorPoint ap1 = depot.createAnchorPoint(10, 10);
		AnchorPoint ap2 = depot.createAnchorPoint(50, 49);
		
		HandlePoint hp1 = new HandlePoint(ap1,  35, 0);
		HandlePoint hp2 = new HandlePoint(ap2,  -35, -25);
		
		RenderingMode modeB1 = new RenderingMode(11, Color.YELLOW, Color.YELLOW);
		b1 = new IndicesBezierSegment(ap1, hp1, hp2, ap2, modeB1);
		
	}
	
	public void render(GdxRenderer renderer) {
		// Runs once: adding seven strips gives vertex offsets 0, 80, …, 480 and index starts 0,
		// 234, …, 1404.
		if(!initialized){
			indexer.add(s0);
			indexer.add(s1);
			indexer.add(s2);
			indexer.add(s3);
			indexer.add(s4);
			indexer.add(s5);
			indexer.add(s6);
			// Moving the anchors and calling update rewrites s2's 80 vertices in its existing
			// slot.
			s2.getA().setPosition(70, 120);
			s2.getB().setPosition(-70, -120);
			indexer.update(s2);
			// b1 takes over s4's slot (offset 320, indices from 936), then s3 at offset 240 is cut
			// out, so b1 moves to 240 and 702, s5 to 320 and 936, and s6 to 400 and 1170; 480
			// vertices remain.
			indexer.remove(s4, s3, b1);
			b1.getA().setPosition(70, 120);
			b1.getB().setPosition(-70, -120);
			// b1 now has a stored slot, so update can rewrite it in place.
			indexer.update(b1);
			initialized = true;
		}
		
		ShaderProgram shader = renderer.getMultilineShader();
		shader.begin();
		// Uniforms the multiline shader reads: the projection matrix and the current camera zoom.
		shader.setUniformMatrix("u_projTrans", renderer.getProjectionMatrix());
		shader.setUniformf("u_zoom", renderer.getCamera().zoom);
		indexer.render(shader);
		shader.end();
	}
	
	public void update(GdxRenderer renderer) {
		indexer.update(renderer);
		// Rewrites every stored strip with a null mode; in main this runs before the first render,
		// while the mesh is still empty, so it changes nothing there.
		indexer.regenerate(null);
	}

	public void init(GdxRenderer renderer) {
		indexer.update(renderer);
		
	}

	/**
	 * Draws the test segments in the libgdx window, on its thread, into a whole-earth frame
	 * written to junk/multiline.png.
	 */
	public static void main(String... args) {
		VisualModule module = new VisualModule(new ServerConfigurationService());
		module.load();
		// Queued onto the libgdx application thread, where GL calls may be made.
		Gdx.app.postRunnable(() -> {
			GdxRasterEngine engine = module.getGDXEngine();
			GdxRenderer renderer = engine.getRenderer();
			// Segment points are (lat, lon).
			RasterRendererCRS rCRS = new RasterRendererCRS(engine.getGisResources().getMapTransform(ProjectionType.EQUIRECTANGULAR),
					new AOI("world", null, 0, 0, 90, 180), 720, 360);
			GdxRenderingContext ctx = new GdxRenderingContext(module, renderer, engine.getGis(), 720, 360);
			ctx.init(rCRS, null);
			// Y-down orthographic camera covering the 720 × 360 frame.
			ctx.getCamera().setToOrtho(true, 720, 360);
			renderer.update(ctx.getCamera());
			renderer.updateCRS(ProjectionType.EQUIRECTANGULAR, rCRS);
			MultiLineTest test = new MultiLineTest();
			test.init(renderer);
			test.update(renderer);
			Pixmap frame = ctx.allocatePixmap();
			// Drawing between startFrameBuffer and endFrameBuffer goes to fbo, and frame is
			// written out as the PNG once it ends.
			FrameBuffer fbo = ctx.startFrameBuffer();
			test.render(renderer);
			ctx.endFrameBuffer(fbo, frame);
			PixmapIO.writePNG(Gdx.files.absolute("junk/multiline.png"), frame);
			Gdx.app.exit();
		});
	}
}
