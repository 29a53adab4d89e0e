/*
 * Reads and writes configuration objects as pretty-printed UTF-8 JSON files under a root folder.
 * get, list and put find a type's folder through its Internee annotation and store each instance
 * as <id>.json there, while read parses any path below the root. Every read or write builds a new
 * Gson by calling the type's static Parser methods with this store. Those methods can therefore
 * register adapters that look up other stored objects while parsing.
 */
package midas.core.config.module;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import midas.core.Environment;
import midas.core.interners.MDInterner;

/**
 * The configuration store on disk, rooted at {@code MiDAS_HOME/etc/}. A type's Gson is built by
 * its static {@link Parser} methods; a type marked {@link MDInterner.Internee} keeps each instance
 * as {@code etc/<internee id>/<instance id>.json}.
 */
public class ServerConfigurationService extends ConfigurationStore implements IConfigPersister
{
	private final static Logger log = LoggerFactory.getLogger(ServerConfigurationService.class);
	private static final String EXT = ".json";

	/**
	 * Marks {@code public static GsonBuilder buildGson(GsonBuilder, ConfigurationStore)}, which
	 * registers the Gson adapters the type needs.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Parser
	{
	}

	private final File root;

	public ServerConfigurationService()
	{
		// MiDAS_HOME ends with a separator, so the root is <home>etc/.
		this(new File(Environment.MiDAS_HOME + "etc/"));
	}

	public ServerConfigurationService(File root)
	{
		this.root = root;
	}

	@Override
	public <T> T read(String path, Class<T> type)
	{
		File file = new File(root, path);
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			return gson(type).fromJson(text, type);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read configuration " + file, e);
		}
	}

	@Override
	public <T> T get(String id, Class<T> type)
	{
		String path = folder(type) + "/" + id + EXT;
		// A missing file gives null instead of the UncheckedIOException that read would throw.
		if (!new File(root, path).isFile())
			return null;
		return read(path, type);
	}

	@Override
	public <T> T getInstance(String id, Class<T> type)
	{
		return get(id, type);
	}

	@Override
	public Set<String> list(Class<?> type)
	{
		Path dir = new File(root, folder(type)).toPath();
		Set<String> ids = new TreeSet<>();
		if (!Files.isDirectory(dir))
			return ids;
		try (Stream<Path> files = Files.walk(dir)) {
			// Files.walk also descends into subfolders, so an id may contain slashes:
			// etc/<folder>/a/b.json is listed as a/b, and get resolves that id back to the same
			// file.
			files.filter(f -> f.toString().endsWith(EXT) && Files.isRegularFile(f)).forEach(f -> {
				String rel = dir.relativize(f).toString().replace(File.separatorChar, '/');
				ids.add(rel.substring(0, rel.length() - EXT.length()));
			});
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot list " + dir, e);
		}
		return ids;
	}

	/**
	 * Writes the object as {@code etc/<internee id>/<id>.json}, creating the folders.
	 */
	public <T> void put(String id, T object)
	{
		// The folder comes from the object's runtime class, which must carry Internee itself,
		// because the annotation is not marked @Inherited and is not found on a superclass.
		File file = new File(root, folder(object.getClass()) + "/" + id + EXT);
		try {
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), gson(object.getClass()).toJson(object).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write configuration " + file, e);
		}
		log.debug("Stored {}", file);
	}

	private static String folder(Class<?> type)
	{
		MDInterner.Internee internee = type.getAnnotation(MDInterner.Internee.class);
		if (internee == null)
			throw new IllegalArgumentException(type + " is not a stored type (no @MDInterner.Internee)");
		return internee.id();
	}

	/**
	 * A Gson set up by every static {@link Parser} method of the type and its superclasses.
	 */
	private Gson gson(Class<?> type)
	{
		// serializeSpecialFloatingPointValues lets NaN and infinite doubles be written instead of
		// making Gson throw.
		GsonBuilder builder = new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues();
		// Walks from the type up through its superclasses, so a subclass's Parser methods run
		// before its parents'; each one receives the builder returned by the one before it.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// invoke passes null as the target because only static methods are called.
				if (m.isAnnotationPresent(Parser.class) && Modifier.isStatic(m.getModifiers())) {
					try {
						m.setAccessible(true);
						builder = (GsonBuilder) m.invoke(null, builder, this);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Parser " + m + " failed", e);
					}
				}
			}
		}
		return builder.create();
	}
}
