package midas.core.interners.referencing;

import java.util.HashMap;
import java.util.Map;

import midas.core.spatial.projections.GenericProjector;
import midas.core.spatial.projections.GenericProjectorConf;
import midas.core.spatial.projections.IGridProjecter;

/**
 * Interns projecters by configuration: one projecter per configuration, referenced by the
 * configuration's id.
 */
public class ProjectorRegistry {

	private final Map<GenericProjectorConf, Reference<IGridProjecter>> projecters = new HashMap<>();

	public synchronized Reference<IGridProjecter> get(final GenericProjectorConf conf) {
		// Keyed by the configuration's equals and hashCode, so equal configurations share one
		// projecter. Synchronized so two threads cannot create two.
		return projecters.computeIfAbsent(conf, c -> new Reference<>(c.getId(), new GenericProjector(c)));
	}
}
