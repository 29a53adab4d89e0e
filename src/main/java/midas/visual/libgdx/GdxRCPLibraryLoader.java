package midas.visual.libgdx;

import com.badlogic.gdx.utils.SharedLibraryLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the natives in place of libgdx's own loader: the gdx library from the classpath, and the
 * LWJGL 2 libraries from the system folder Debian's liblwjgl-java-jni installs them in.
 */
public class GdxRCPLibraryLoader {
	private final static Logger log = LoggerFactory.getLogger(GdxRCPLibraryLoader.class);
	public static final String LWJGL_LIBRARY_PATH = "/usr/lib/jni";

	public static void loadNatives() {
		// The gdx library comes from the classpath through libgdx's own loader, not the system
		// folder.
		new SharedLibraryLoader().load("gdx");
		// LWJGL reads this property when it loads its natives, so it must be set before LWJGL is
		// first used.
		System.setProperty("org.lwjgl.librarypath", LWJGL_LIBRARY_PATH);
		// LWJGL's checks reject libgdx's FrameBuffer creation on Mesa ("Cannot use offsets when
		// Pixel Unpack Buffer Object is disabled").
		System.setProperty("org.lwjgl.util.NoChecks", "true");
		log.debug("Loaded gdx natives, LWJGL natives from " + LWJGL_LIBRARY_PATH);
	}
}
