/*
 * Holds the per-task state of one raster render: a fixed image size, a camera, the coordinate
 * system and reprojection mesh given by init(), and the off-screen frame buffer that layers draw
 * into. init() must run before startFrameBuffer() or reprojectPixmap(), as it creates the frame
 * buffer. startFrameBuffer() binds and clears that buffer, and endFrameBuffer() copies its pixels
 * into a Pixmap before unbinding it. dispose() frees the output pixmap at once and queues the
 * release of the GL objects on the render thread.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import midas.visual.IRenderingContext;
import midas.visual.IRenderingResourcesManager;
import midas.visual.decorators.FontType;
import midas.visual.gis.GdxGISRenderer;
import midas.visual.gis.IRendererCRS;

public class GdxRenderingContext implements IRenderingContext {
	/**
	 * Shared by the frame buffer and every allocated pixmap, so their four-bytes-per-pixel layouts
	 * match what glReadPixels writes.
	 */
	Pixmap.Format PIXEL_FORMAT = Pixmap.Format.RGBA8888;
	private IRenderingResourcesManager resources;
	private GdxRenderer renderer;
	private GdxGISRenderer gis;
	private int imageWidth;
	private int imageHeight;
	protected Mesh projectingMesh;
	private OrthographicCamera camera;
	public Pixmap output;
	protected IRendererCRS rCRS;
	protected FrameBuffer fbo;

	public GdxRenderingContext(IRenderingResourcesManager resources, GdxRenderer renderer, GdxGISRenderer gisRenderer,
			int imageWidth, int imageHeight) {
		this.resources = resources;
		// Rejects zero or negative sizes before the size fields are set.
		if (imageWidth <= 0 || imageHeight <= 0)
			throw new IllegalArgumentException("Image dimensions are invalid: " + imageWidth + "x" + imageHeight);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.renderer = renderer;
		this.gis = gisRenderer;
		// The camera stays unset until GdxRasterEngine.renderTask() calls setToOrtho on it with
		// the image size.
		this.camera = new OrthographicCamera();
	}

	public void init(IRendererCRS rCRS, Mesh projectingMesh) {
		this.rCRS = rCRS;
		this.projectingMesh = projectingMesh;
		// The frame buffer is sized to the image and has no depth buffer.
		this.fbo = new FrameBuffer(PIXEL_FORMAT, getWidth(), getHeight(), false);
	}

	@Override
	public int getWidth() {
		return imageWidth;
	}

	@Override
	public int getHeight() {
		return imageHeight;
	}

	@Override
	public IRendererCRS getRendererCoordinateSystem() {
		return rCRS;
	}

	public Pixmap allocatePixmap() {
		// Filled with transparent black so areas a layer leaves undrawn stay see-through.
		Pixmap pixmap = new Pixmap(getWidth(), getHeight(), PIXEL_FORMAT);
		pixmap.setColor(0, 0, 0, 0);
		pixmap.fill();
		return pixmap;
	}

	public void freePixmap(Pixmap pixmap) {
		pixmap.dispose();
	}

	public FrameBuffer startFrameBuffer() {
		fbo.begin();
		// Clears to transparent black so each pass starts empty rather than showing what an
		// earlier pass drew.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		return fbo;
	}

	public void endFrameBuffer(FrameBuffer fbo, Pixmap output) {
		// Reads the whole image as RGBA bytes into the pixmap's buffer while the frame buffer is
		// still bound; the pixmap must hold width*height*4 bytes, e.g. 420x420 needs 705,600.
		Gdx.gl.glReadPixels(0, 0, getWidth(), getHeight(), GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, output.getPixels());
		fbo.end();
	}

	public BitmapFont getFont(FontType font) {
		switch (font) {
		case header:
			return renderer.getResourceFactory().getFont("fonts/sansation/SansationBold_34.fnt");
		case label:
			return renderer.getResourceFactory().getFont("fonts/sansation/SansationBold_24.fnt");
		case axis:
			return renderer.getResourceFactory().getFont("fonts/sansation/SansationBold_14.fnt");
		case tiny:
			return renderer.getResourceFactory().getFont("fonts/sansation/SansationBold_10.fnt");
		default:
			// Any font type without a case gets null.
			return null;
		}
	}

	/*
	 * Draws the input pixmap through the projecting mesh into a new pixmap; the input pixmap is disposed
	 */
	public Pixmap reprojectPixmap(Pixmap inputPixmap) {
		Pixmap outputPixmap = this.allocatePixmap();
		FrameBuffer fbo = this.startFrameBuffer();

		// The bound texture is what the projecting shader samples while the mesh maps it into the
		// target projection.
		Texture pixmaptex = new Texture(inputPixmap);
		pixmaptex.bind();
		ShaderProgram projectingShader = renderer.getProjectingShader();
		projectingShader.begin();
		// Uses this context's own camera, which renderTask() sets to the image size.
		projectingShader.setUniformMatrix("u_projTrans", this.camera.combined);
		projectingMesh.render(projectingShader, GL20.GL_TRIANGLES);
		projectingShader.end();
		// The input pixmap is disposed here, so callers must not use it after this call.
		inputPixmap.dispose();
		pixmaptex.dispose();

		// Reading back after the draw fills the fresh transparent pixmap with the reprojected
		// image.
		this.endFrameBuffer(fbo, outputPixmap);
		return outputPixmap;
	}

	@Override
	public void dispose() {
		// A failed render may leave output, or the frame buffer and mesh of init, unset. The GL
		// objects made for the render are freed on the render thread, which owns the GL context.
		if (output != null) output.dispose();
		// postRunnable defers the GL release to the render thread's next frame, so dispose() may
		// be called from any thread.
		Gdx.app.postRunnable(() -> {
			if (fbo == null) return;
			fbo.dispose();
			projectingMesh.dispose();
		});
	}

	public IRenderingResourcesManager getResources() {
		return resources;
	}

	public GdxRenderer getRenderer() {
		return renderer;
	}

	public GdxGISRenderer getGis() {
		return gis;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public Mesh getProjectingMesh() {
		return projectingMesh;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public Pixmap getOutput() {
		return output;
	}

	public IRendererCRS getRCRS() {
		return rCRS;
	}
}
