/*
 * Stored artwork: an id, tags kept by MDTaggedType, and an ordered list of art objects, interned
 * under "artworks" as a non-cached, non-large entry. copy builds a new config with a new tag set
 * and copied objects. buildGson prepares the Gson builder used to parse these configs.
 */
package midas.visual.store;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.GsonBuilder;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import midas.core.config.module.ConfigurationStore;
import midas.core.config.module.InterfaceJsonAdapter;
import midas.core.config.module.MDConfigObject;
import midas.core.config.module.ServerConfigurationService;
import midas.core.interners.MDInterner;
import midas.core.tagging.MDTaggedType;
import midas.visual.LayerConf;
import midas.visual.rendering.IGraphicalParameter;
import midas.visual.util.colors.ColorScaleConf;
import midas.visual.util.colors.LibGDXColorDeserializer;

@MDInterner.Internee(
		clazz = ArtworkConfig.class,
		id = "artworks",
		isCache = false,
		isLarge = false)
public class ArtworkConfig extends MDTaggedType implements MDConfigObject {
	public static final String DIR_USER = "user";
	public static final String DIR_BUILTIN = "builtin";
	public static final String TAG_USER_PAINTING = "user_painting";

	private String id;
	private List<ArtObjectConfig> shapes = new LinkedList<ArtObjectConfig>();

	/**
	 * Delegates, then adds every tag; tags must not be null.
	 */
	public ArtworkConfig(String id, Set<String> tags, List<ArtObjectConfig> objectsData) {
		this(id, objectsData);
		this.tags.addAll(tags);
	}

	private static final long serialVersionUID = -913103819858111986L;

	@Override
	public String id() {
		return id;
	}

	/**
	 * The list is new and holds copies of the ArtObjectConfig objects, so changes to an object of
	 * the copy leave this config as it is.
	 */
	@Override
	public ArtworkConfig copy() {
		List<ArtObjectConfig> newObjects = new LinkedList<>();
		for (ArtObjectConfig artobj : shapes) {
			newObjects.add(artobj.copy());
		}
		return new ArtworkConfig(id, new HashSet<>(tags), newObjects);
	}

	/**
	 * Gson cannot build interface types on its own, so IGraphicalParameter and LayerConf get
	 * InterfaceJsonAdapter. ColorScaleConf uses an adapter created by the configuration store, and
	 * libGDX Color a dedicated deserializer. Each call returns the builder, so the chain returns
	 * it too.
	 */
	@ServerConfigurationService.Parser
	public static GsonBuilder buildGson(GsonBuilder builder, ConfigurationStore conf) {
		return builder
				.registerTypeAdapter(IGraphicalParameter.class, new InterfaceJsonAdapter())
				.registerTypeAdapter(LayerConf.class, new InterfaceJsonAdapter())
				.registerTypeAdapter(ColorScaleConf.class,
						conf.createReferencer(ColorScaleConf.class))
				.registerTypeAdapter(Color.class, new LibGDXColorDeserializer());
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the live list, so callers' edits change this config.
	 */
	public List<ArtObjectConfig> getShapes() {
		return shapes;
	}

	/**
	 * Keeps the given list itself rather than a copy.
	 */
	public ArtworkConfig(String id, List<ArtObjectConfig> shapes) {
		super();
		this.id = id;
		this.shapes = shapes;
	}

	public ArtworkConfig() {
	}
}
