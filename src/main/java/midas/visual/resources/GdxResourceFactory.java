package midas.visual.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the libgdx assets a resource list class names (its String constants) through one
 * AssetManager. Must be used on the GL thread.
 */
public class GdxResourceFactory {
	private final static Logger log = LoggerFactory.getLogger(GdxResourceFactory.class);
	private static final String SHADER_DIR = "shaders/";
	private static final String SHADER_SUFFIX = ".vert";

	/**
	 * One manager holds every asset of this factory; the getters read from it.
	 */
	private final AssetManager manager = new AssetManager();

	/**
	 * Queues every asset listed by the given class; finishLoading() loads them.
	 */
	public static GdxResourceFactory get(Class<?> resourceSetType) {
		GdxResourceFactory factory = new GdxResourceFactory();
		for (Field field : resourceSetType.getDeclaredFields()) {
			// Only static String fields name assets; instance fields and other types are skipped.
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class)
				continue;
			try {
				// A field this class may not access ends the scan with IllegalStateException.
				factory.queue((String) field.get(null));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return factory;
	}

	private void queue(String path) {
		// The suffix picks the loader; any other value is a shader id, e.g. "contour" loads
		// shaders/contour.vert.
		if (path.endsWith(".png"))
			manager.load(path, Texture.class);
		else if (path.endsWith(".fnt"))
			manager.load(path, BitmapFont.class);
		else
			manager.load(SHADER_DIR + path + SHADER_SUFFIX, ShaderProgram.class);
	}

	/**
	 * Blocks until every queued asset is loaded; a missing file or a shader that does not compile
	 * throws GdxRuntimeException.
	 */
	public void finishLoading() {
		// Blocks the calling thread until the whole queue is loaded.
		manager.finishLoading();
		log.debug("Loaded " + manager.getLoadedAssets() + " libgdx assets");
	}

	/**
	 * The compiled shader for an id, or null when the id is not listed or not loaded.
	 */
	public ShaderProgram getShader(String id) {
		String path = SHADER_DIR + id + SHADER_SUFFIX;
		// The isLoaded check turns an unknown id into null instead of the exception
		// AssetManager.get throws.
		return manager.isLoaded(path) ? manager.get(path, ShaderProgram.class) : null;
	}

	public BitmapFont getFont(String path) {
		// Unlike getShader, this throws when the path was not loaded.
		return manager.get(path, BitmapFont.class);
	}

	public Texture getTexture(String path) {
		return manager.get(path, Texture.class);
	}
}
