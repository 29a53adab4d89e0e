package midas.core.resources;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.LinkedHashMap;
import java.util.Map;

import midas.core.Environment;
import midas.core.config.module.IConfigPersister;
import midas.core.util.IModuleResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates every {@link ResourcesType} class with Guice (the configuration store bound to
 * {@link IConfigPersister}) and loads each {@link IModuleResource} among them.
 */
public class Resources implements IResources {

	private final static Logger log = LoggerFactory.getLogger(Resources.class);

	/**
	 * Marks a module resource class the framework creates and loads.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ResourcesType {
	}

	/**
	 * LinkedHashMap keeps creation order, so dispose() visits the resources in the order they were
	 * created and loaded.
	 */
	private final Map<Class<?>, Object> resources = new LinkedHashMap<>();

	public Resources(final IConfigPersister persister) {
		// Every resource asking for an IConfigPersister gets this persister; a new injector is
		// made for each Resources.
		Injector injector = Guice.createInjector(binder -> binder.bind(IConfigPersister.class).toInstance(persister));
		for (Class<?> type : Environment.reflections().getTypesAnnotatedWith(ResourcesType.class)) {
			Object resource = injector.getInstance(type);
			if (resource instanceof IModuleResource)
				((IModuleResource) resource).load();
			resources.put(type, resource);
			log.debug("Loaded resource " + type.getName());
		}
	}

	@Override
	public <T> T getResource(final Class<T> type) {
		// Null for a type that was not created, since Class.cast passes null through.
		return type.cast(resources.get(type));
	}

	/**
	 * Disposes every {@link IModuleResource}.
	 */
	public void dispose() {
		for (Object resource : resources.values())
			if (resource instanceof IModuleResource)
				((IModuleResource) resource).dispose();
		// After this, getResource returns null for every type.
		resources.clear();
	}
}
