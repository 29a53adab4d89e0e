/*
 * Bundles the drawing state shared by rendering code on the GL thread: one SpriteBatch, one
 * ShapeRenderer, shader programs fetched by name from the resource factory, the camera last passed
 * to update() and the current renderer coordinate system. update() must run before
 * getProjectionMatrix(), since the camera is null until then. init() sets the clear colour and
 * premultiplied-alpha blending, and must be applied again after calls that change the GL blend
 * state.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;

import midas.core.spatial.projections.ProjectionType;
import midas.visual.IRenderingResourcesManager;
import midas.visual.gis.IRendererCRS;
import midas.visual.resources.GdxResourceFactory;

public class GdxRenderer {
	private IRenderingResourcesManager resources;
	private GdxResourceFactory resourceFactory;
	private OrthographicCamera camera;
	/**
	 * Package-private, so classes in this package can reach the drawers directly as well as
	 * through the getters.
	 */
	ShapeRenderer shaper;
	SpriteBatch batch;

	private ShaderProgram projectingShader;
	private ShaderProgram interpolationShader;
	private ShaderProgram colorShader;
	private ShaderProgram monochromaticShader;
	private ShaderProgram blurShader;
	private ShaderProgram preAlphaShader;
	private ShaderProgram lineShader;
	private ShaderProgram dashlineShader;
	private ShaderProgram linestripShader;
	private ShaderProgram multilineShader;

	private IRendererCRS crs;

	public GdxRenderer(final IRenderingResourcesManager resources, GdxResourceFactory resourceFactory) {
		this.resources = resources;
		this.resourceFactory = resourceFactory;
		// SpriteBatch and ShapeRenderer create GL resources, so the constructor must run on the
		// thread that owns the GL context.
		this.batch = new SpriteBatch();
		this.shaper = new ShapeRenderer();

		this.projectingShader = resourceFactory.getShader("projection_shader");
		this.interpolationShader = resourceFactory.getShader("interpolation_shader");
		this.colorShader = resourceFactory.getShader("color_shader");
		this.monochromaticShader = resourceFactory.getShader("monochromatic_shader");
		this.blurShader = resourceFactory.getShader("blur_shader");
		this.preAlphaShader = resourceFactory.getShader("prealpha_shader");
		this.lineShader = resourceFactory.getShader("line_shader");
		this.dashlineShader = resourceFactory.getShader("dashline_shader");
		this.linestripShader = resourceFactory.getShader("linestrip_shader");
		this.multilineShader = resourceFactory.getShader("multiline_shader");
		// With pedantic mode off, setting a uniform or attribute that a shader does not declare is
		// ignored instead of throwing.
		ShaderProgram.pedantic = false;
	}

	public void init() {
		// This clear colour holds for later glClear calls until another glClearColor, such as the
		// transparent one in GdxRenderingContext.startFrameBuffer().
		Gdx.gl.glClearColor(0, 1, 0, 0);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// The source colour is added unscaled and the destination is scaled by one minus the
		// source alpha, which expects colours already multiplied by their alpha; e.g. a source
		// with alpha 0.25 keeps 75% of what lies beneath.
		Gdx.gl20.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Frees only the batch and shape renderer, and must run on the GL thread.
	 */
	public void dispose() {
		shaper.dispose();
		batch.dispose();
	}

	/**
	 * Keeps the camera for getCamera() and getProjectionMatrix() and copies its combined matrix
	 * into both drawers; later camera changes reach them only through another call.
	 */
	public void update(OrthographicCamera camera) {
		this.camera = camera;
		Matrix4 projectionMatrix = camera.combined;
		batch.setProjectionMatrix(projectionMatrix);
		shaper.setProjectionMatrix(projectionMatrix);
	}

	/**
	 * The projection type is not kept; only the CRS is stored for getCRS().
	 */
	public void updateCRS(ProjectionType projectionType, IRendererCRS crs) {
		this.crs = crs;
	}

	public IRendererCRS getCRS() {
		return crs;
	}

	/**
	 * Throws NullPointerException until update() has supplied a camera.
	 */
	public Matrix4 getProjectionMatrix() {
		return camera.combined;
	}

	public IRenderingResourcesManager getResources() {
		return resources;
	}

	public GdxResourceFactory getResourceFactory() {
		return resourceFactory;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public ShapeRenderer getShaper() {
		return shaper;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public ShaderProgram getProjectingShader() {
		return projectingShader;
	}

	public ShaderProgram getInterpolationShader() {
		return interpolationShader;
	}

	public ShaderProgram getColorShader() {
		return colorShader;
	}

	public ShaderProgram getMonochromaticShader() {
		return monochromaticShader;
	}

	public ShaderProgram getBlurShader() {
		return blurShader;
	}

	public ShaderProgram getPreAlphaShader() {
		return preAlphaShader;
	}

	public ShaderProgram getLineShader() {
		return lineShader;
	}

	public ShaderProgram getDashlineShader() {
		return dashlineShader;
	}

	public ShaderProgram getLinestripShader() {
		return linestripShader;
	}

	public ShaderProgram getMultilineShader() {
		return multilineShader;
	}
}
