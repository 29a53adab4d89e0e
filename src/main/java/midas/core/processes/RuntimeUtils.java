package midas.core.processes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for processes working on a runtime.
 */
public class RuntimeUtils {

	/**
	 * Looks up every layer the requests name in the run's data (a null surface means the run's
	 * surface).
	 * 
	 * @return the layers keyed by the requested ids
	 * @throws IllegalArgumentException when a layer is missing
	 */
	public static Map<DataLayerID, Object> loadLayers(final MDRuntime runtime, final List<? extends DataLayerRequest> requests) {
		// A layer named by several requests is looked up again each time; the later put replaces
		// it under the same id.
		Map<DataLayerID, Object> layers = new HashMap<>();
		for (DataLayerRequest request : requests) {
			for (DataLayerID id : request.getParameters()) {
				Object layer = runtime.getData(id);
				// Fails on the first missing layer; the layers found before it are dropped with
				// the map.
				if (layer == null)
					throw new IllegalArgumentException("Missing data layer " + id + " in " + runtime);
				layers.put(id, layer);
			}
		}
		return layers;
	}
}
