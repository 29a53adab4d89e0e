package midas.core;

import java.io.File;

/**
 * The plain Java environment: the home folder is the system property midas.home, else the
 * working directory.
 */
public class PojoEnvironment
{
	public String home()
	{
		String home = System.getProperty("midas.home", System.getProperty("user.dir"));
		// Callers append sub-paths such as "etc/" directly, so the separator must end it.
		return home.endsWith(File.separator) ? home : home + File.separator;
	}
}
