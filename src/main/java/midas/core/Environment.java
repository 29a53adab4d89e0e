package midas.core;

import java.io.File;

import org.reflections.Reflections;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's environment: its home folder (which holds etc/, data/, res/) and the class index
 * of the midas packages.
 */
public class Environment
{
	/**
	 * Shared by every static method here.
	 */
	private final static Logger log = LoggerFactory.getLogger(Environment.class);

	/** The home folder with a trailing separator; set before any init, so plain use works. */
	public static String MiDAS_HOME = new PojoEnvironment().home();

	private static Reflections reflections;

	public static void init(PojoEnvironment env)
	{
		// Replaces the home read at class load; paths built from MiDAS_HOME before this call keep
		// the old home.
		MiDAS_HOME = env.home();
		log.info("MiDAS home: {}", MiDAS_HOME);
	}

	/** The class index of the "midas" packages, built on first use. */
	public static synchronized Reflections reflections()
	{
		// Synchronized so the package scan runs only once, even when several threads ask first.
		if (reflections == null)
			reflections = new Reflections("midas");
		return reflections;
	}

	/** Creates the missing parent folders of the given file. */
	public static void createDataFolder(File file)
	{
		File parent = file.getAbsoluteFile().getParentFile();
		// A file with no parent needs nothing. A failure only logs, and the caller's write then
		// fails on its own.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs())
			log.warn("Could not create folder {}", parent);
	}
}
