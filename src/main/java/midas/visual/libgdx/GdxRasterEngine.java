package midas.visual.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import midas.core.profiler.Health;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.ProjectionType;
import midas.visual.IRenderingResourcesManager;
import midas.visual.Layer;
import midas.visual.LayerConf;
import midas.visual.VisualizationTask;
import midas.visual.gis.EarthViewParams;
import midas.visual.gis.GISResources;
import midas.visual.gis.GdxGISRenderer;
import midas.visual.gis.RasterRendererCRS;
import midas.visual.resources.GdxResourceFactory;
import midas.visual.resources.GdxResources;

import org.opengis.referencing.operation.MathTransform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs visualization tasks on the libgdx render thread: callers queue a job and block until
 * render() has drawn it, so all GL work stays on the thread that owns the context.
 */
public class GdxRasterEngine implements ApplicationListener, IGdxEngine {
	private static final Logger log = LoggerFactory.getLogger(GdxRasterEngine.class);
	private Queue<PendingJob> jobQueue;
	private GdxRenderer renderer;
	private IRenderingResourcesManager resources;
	private GdxConsole console;
	private GISResources gisResources;
	private GdxGISRenderer gis;
	private EarthViewParams params = new EarthViewParams();
	private final Semaphore created = new Semaphore(0);
	private Thread renderThread;

	public GdxRasterEngine(IRenderingResourcesManager resources, GISResources gisResources) {
		this.resources = resources;
		this.jobQueue = new LinkedList<>();
		this.gisResources = gisResources;
	}

	public void start() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		// Natives are loaded by GdxRCPLibraryLoader instead of libgdx's own loader, so the
		// built-in loading must be switched off first.
		GdxNativesLoader.disableNativesLoading = true;
		GdxRCPLibraryLoader.loadNatives();
		config.title = "MiDAS Server Console";
		config.addIcon("images/chromoseed_orc_32x32.png", Files.FileType.Internal);
		config.width = 420;
		config.height = 420;
		LwjglApplicationConfiguration.disableAudio = true;
		// Ending the render loop must not end the JVM: the caller's process decides when to exit.
		config.forceExit = false;
		// Opens the window and starts the render loop on its own thread; create() and render() are
		// then called on that thread, not the caller's, and this waits until create() has run; a
		// window that cannot open (no display) never gets there.
		new LwjglApplication(this, config);
		try {
			if (!created.tryAcquire(60, TimeUnit.SECONDS))
				Health.configurationError("The libgdx window did not start within 60 s: is there a display?");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			Health.configurationError("Interrupted while the libgdx window starts");
		}
	}

	@Override
	public void create() {
		renderThread = Thread.currentThread();
		GdxResourceFactory gdxFactory = GdxResourceFactory.get(GdxResources.class);
		// A resource loading failure is reported to Health but does not stop the renderers from
		// being created.
		try {
			gdxFactory.finishLoading();
		} catch (GdxRuntimeException e) {
			Health.error("Failed to load resources", e);
		}
		renderer = new GdxRenderer(resources, gdxFactory);
		renderer.init();
		gis = new GdxGISRenderer(gisResources);
		gis.init();
		console = new GdxConsole(this.renderer);
		created.release();
	}

	/*
	 * Queue the task for rendering and wait until it is done
	 */
	@Override
	public void run(GdxRenderingContext context, VisualizationTask task) {
		// Each job carries a semaphore with zero permits, so the caller blocks until render()
		// releases it after drawing.
		PendingJob pendingTask = new PendingJob(context, task);
		synchronized (jobQueue) {
			jobQueue.add(pendingTask);
		}
		try {
			// An interrupt ends the wait early and the method returns while the job may still be
			// queued or running; the thread keeps its interrupt flag.
			pendingTask.semaphore.acquire();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/*
	 * Render the scene
	 */
	@Override
	public void render() {
		console.render();
		PendingJob pendingJob;
		synchronized (jobQueue) {
			// The queue is polled under the same lock used by run(), since LinkedList is not
			// thread-safe.
			if (!jobQueue.isEmpty())
				pendingJob = jobQueue.poll();
			else {
				// With nothing to do the render thread sleeps 30 ms per frame instead of spinning.
				Health.sleep(30L);
				return;
			}
		}
		// Any failure in the task is logged and swallowed so the semaphore is still released and
		// the caller never blocks forever.
		try {
			this.renderTask(pendingJob.context, pendingJob.task);
		} catch (Throwable t) {
			log.warn("Failed to run task " + pendingJob.task, t);
		}
		pendingJob.semaphore.release();
	}

	/*
	 * Render the task
	 */
	public void renderTask(GdxRenderingContext gdx, VisualizationTask task) {
		int w = gdx.getWidth();
		int h = gdx.getHeight();
		Pixmap output = new Pixmap(w, h, Pixmap.Format.RGBA8888);

		AOI aoi = task.getDataContext().getAoi();

		// Reproject
		ProjectionType projType = task.getConfig().getViewport().getProjection();
		MathTransform projection = gis.getResources().getMapTransform(projType);
		RasterRendererCRS rCRS = new RasterRendererCRS(projection, aoi, w, h);
		Mesh projectingMesh = rCRS.createReprojectedMesh(task.getDataContext());
		gdx.init(rCRS, projectingMesh);
		renderer.updateCRS(projType, rCRS);

		// Update GIS
		OrthographicCamera camera = gdx.getCamera();
		// The y-down orthographic camera matches the w x h output image.
		camera.setToOrtho(true, w, h);
		gis.update(params, rCRS);
		renderer.update(camera);

		// Make textures out of various layers
		Map<LayerConf, Texture> layersMap = new LinkedHashMap<LayerConf, Texture>();
		for (LayerConf layerConf : task.getConfig().getLayers()) {
			@SuppressWarnings("unchecked")
			Layer<LayerConf> layer = resources.getLayerRenderer(gdx.getClass(), layerConf.getClass());
			Pixmap layerOutput = (Pixmap) layer.render(layerConf, gdx, task.getDataContext());
			// A layer that draws nothing into the image, such as the information layer, returns null
			// and is left out.
			if (layerOutput == null)
				continue;
			layersMap.put(layerConf, new Texture(layerOutput));
		}

		// Draw all layers from textures
		FrameBuffer outFBO = gdx.startFrameBuffer();
		renderer.getBatch().begin();
		// LinkedHashMap keeps the configured layer order, so layers are drawn bottom to top as
		// listed, each tinted by its opacity.
		for (LayerConf conf : layersMap.keySet()) {
			Texture pixmaptex = layersMap.get(conf);
			renderer.getBatch().setColor(1, 1, 1, conf.getOpacity());
			renderer.getBatch().draw(pixmaptex, 0, 0);
		}
		renderer.getBatch().end();
		// SpriteBatch.end() switches blending off: the overlay is blended as init() sets it.
		renderer.init();
		gis.render(renderer);
		// Pixels are read back into output while the frame buffer is still bound.
		gdx.endFrameBuffer(outFBO, output);

		for (LayerConf conf : layersMap.keySet()) {
			Texture pixmaptex = layersMap.get(conf);
			// Both the GL texture and the pixmap it was built from are freed; the layer pixmaps
			// are owned here.
			pixmaptex.dispose();
			pixmaptex.getTextureData().consumePixmap().dispose();
		}

		// The caller picks up the image from the context after run() returns.
		gdx.output = output;
	}

	@Override
	public void resize(int w, int h) {
		console.resize(w, h);
	}

	@Override
	public void dispose() {
		// Releases every waiting caller on shutdown so none stays blocked; their jobs are dropped
		// unrendered.
		synchronized (jobQueue) {
			while (!jobQueue.isEmpty())
				jobQueue.poll().semaphore.release();
		}
		// GL objects can only be freed on the render thread: from any other thread, this stops the
		// application, and libgdx then calls dispose() again on the render thread.
		if (Thread.currentThread() != renderThread) {
			Gdx.app.exit();
			return;
		}
		renderer.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	private static class PendingJob {
		GdxRenderingContext context;
		VisualizationTask task;
		Semaphore semaphore;

		public PendingJob(GdxRenderingContext context, VisualizationTask task) {
			this.context = context;
			this.task = task;
			this.semaphore = new Semaphore(0);
		}
	}

	@Override
	public GdxRenderer getRenderer() {
		return renderer;
	}

	public GISResources getGisResources() {
		return gisResources;
	}

	public GdxGISRenderer getGis() {
		return gis;
	}
}
