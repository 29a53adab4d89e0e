/*
 * Configuration record for a graphical input source, registered with MDInterner under the id
 * "graphicinputs": a provider label, base and forecast time offsets, surfaces, products and tags.
 * Equality and hash depend on id alone. buildGson adds JSON adapters so SurfaceID and ProductID
 * values can be parsed, and copy produces an instance with fresh arrays and a fresh tag set.
 */
package midas.visual.input;

import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import midas.core.config.JsonProductIDAdapter;
import midas.core.config.JsonSurfaceIDAdapter;
import midas.core.config.module.ConfigurationStore;
import midas.core.config.module.MDConfigObject;
import midas.core.config.module.ServerConfigurationService;
import midas.core.interners.MDInterner;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;

/**
 * Descriptor of {@link ArtworkConfig}.
 * Defined which geophysical parameters can be provided in the user input,
 * which surface and at which forecast offsets is required.
 * 
 * 
 */
@MDInterner.Internee(clazz = GraphicalInputConfig.class, id = "graphicinputs")
public class GraphicalInputConfig implements MDConfigObject {

	/**
	 * Sole basis of equals and hashCode, so it must not be null for either to work.
	 */
	private String id;

	private String providerLabel;

	private long[] basetimeOffsets;

	private long[] foretimeOffsets;

	private SurfaceID[] surfaces;

	private ProductID[] products;

	Set<String> tags;

	public String id() {
		return id;
	}

	public MDConfigObject copy() {
		// Arrays and the tag set are duplicated but their elements are shared; every array and
		// tags must be non-null, or this throws.
		return new GraphicalInputConfig(id, providerLabel, Arrays.copyOf(basetimeOffsets, basetimeOffsets.length),
				Arrays.copyOf(foretimeOffsets, foretimeOffsets.length), Arrays.copyOf(surfaces, surfaces.length),
				Arrays.copyOf(products, products.length), new HashSet<>(tags));
	}

	@ServerConfigurationService.Parser
	public static GsonBuilder buildGson(GsonBuilder builder, ConfigurationStore conf) {
		return builder.registerTypeAdapter(SurfaceID.class, new JsonSurfaceIDAdapter()).registerTypeAdapter(
				ProductID.class, new JsonProductIDAdapter());
	}

	private static final long serialVersionUID = -6983097330579467290L;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof GraphicalInputConfig))
			return false;
		GraphicalInputConfig that = (GraphicalInputConfig) obj;
		// Two configs with the same id are equal even if their products, surfaces or offsets
		// differ.
		return id.equals(that.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public String getId() {
		return id;
	}

	public String getProviderLabel() {
		return providerLabel;
	}

	/**
	 * Getters hand out the internal arrays and set, so changes made by callers alter this config.
	 */
	public long[] getBasetimeOffsets() {
		return basetimeOffsets;
	}

	public long[] getForetimeOffsets() {
		return foretimeOffsets;
	}

	public SurfaceID[] getSurfaces() {
		return surfaces;
	}

	public ProductID[] getProducts() {
		return products;
	}

	public Set<String> getTags() {
		return tags;
	}

	/**
	 * Stores the given arrays and set without copying.
	 */
	public GraphicalInputConfig(String id, String providerLabel, long[] basetimeOffsets, long[] foretimeOffsets,
			SurfaceID[] surfaces, ProductID[] products, Set<String> tags) {
		this.id = id;
		this.providerLabel = providerLabel;
		this.basetimeOffsets = basetimeOffsets;
		this.foretimeOffsets = foretimeOffsets;
		this.surfaces = surfaces;
		this.products = products;
		this.tags = tags;
	}

}
