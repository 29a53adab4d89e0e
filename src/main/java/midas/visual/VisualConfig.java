/*
 * A named visualization process configuration: an ordered list of layer configurations, an
 * optional list of decorators, a viewport, and tags from MDTaggedType. buildGson registers the
 * JSON adapters that are used when reading it, and main reads one stored configuration and prints
 * it. copy builds a configuration with its own lists, in which each layer is copied through its
 * own copy().
 */
package midas.visual;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import midas.core.config.module.ConfigurationStore;
import midas.core.config.module.InterfaceJsonAdapter;
import midas.core.config.module.ServerConfigurationService;
import midas.core.processes.ProcessConfig;
import midas.core.tagging.MDTaggedType;
import midas.visual.util.colors.ColorScaleConf;
import midas.visual.util.colors.LibGDXColorDeserializer;

public class VisualConfig extends MDTaggedType implements ProcessConfig
{
	String id;
	String description;
	String productName;
	
	List<LayerConf> layers = new ArrayList<>();
	List<Decorator> decorators;
	Viewport viewport = new Viewport();
	
	
	@ServerConfigurationService.Parser
	public static GsonBuilder buildGson(GsonBuilder b, ConfigurationStore str)
	{
		// Layer configurations are declared by interface type, so InterfaceJsonAdapter handles
		// them. Colour scales are resolved through a referencer that the store creates, and libGDX
		// colours use their own deserializer.
		return b.registerTypeAdapter(LayerConf.class, new InterfaceJsonAdapter())
				.registerTypeAdapter(ColorScaleConf.class, str.createReferencer(ColorScaleConf.class))
				.registerTypeAdapter(Color.class, new LibGDXColorDeserializer());
	}
	
	public static void main(String... args)
	{
		ServerConfigurationService conf = new ServerConfigurationService();
		
		VisualConfig result = conf.read("visualization/WIND.visual", VisualConfig.class);
		
		System.out.println(result);
	}
	

	public VisualConfig(String id, String description, String productName, List<LayerConf> layers,
			List<Decorator> decorators, Viewport viewport, Set<String> tags) {
		this(id, description, productName, layers, decorators, viewport);
		// tags must not be null, because addAll on a null set throws NullPointerException.
		this.tags.addAll(tags);
	}
	
	public String getType()
	{
		return "midas.visual.VisualizationProcess";
	}
	
	@Override
	public VisualConfig copy()
	{
		return copy(id);
	}
	
	/**
	 * @param newId new configuration identifier
	 * @return the copy of this instance.
	 */
	public VisualConfig copy(String newId)
	{
		// The decorator list is copied shallowly and null stays null; the viewport is copied and
		// the tags go into a new HashSet, so changes to the copy's lists do not reach this
		// instance.
		List<LayerConf> newLayers = new ArrayList<LayerConf>();
		for (LayerConf layerConf : layers) 
		{
			newLayers.add(layerConf.copy());
		}
		return new VisualConfig(newId, description, productName, newLayers,
				decorators == null ? null : new ArrayList<>(decorators), viewport.copy(), new HashSet<>(this.tags));
	}
	
	public int getLayerIndex(LayerConf conf)
	{
		for(int idx=0; idx<getLayers().size(); idx++)
		{
			LayerConf aConf = getLayers().get(idx);
			// Matches by identity, not equals, so a configuration that is equal but a separate
			// object gives -1.
			if(conf == aConf)
				return idx;
		}
		return -1;
	}
	
	public String id()
	{
		return id;
	}

	public String[] getRequiredProductNames()
	{
		throw new UnsupportedOperationException();
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getProductName()
	{
		return productName;
	}

	
	
	public List<LayerConf> getLayers()
	{
		return layers;
	}

	public List<Decorator> getDecorators()
	{
		return decorators;
	}

	public Viewport getViewport()
	{
		return viewport;
	}

	/**
	 * Stores the given lists themselves, not copies of them.
	 */
	public VisualConfig(String id, String description, String productName, List<LayerConf> layers,
			List<Decorator> decorators, Viewport viewport) {
		this();
		this.id = id;
		this.description = description;
		this.productName = productName;
		this.layers = layers;
		this.decorators = decorators;
		this.viewport = viewport;
	}

	public VisualConfig() {
	}
	
	
}
