package midas.core.catalog;

import midas.core.interners.referencing.Reference;

/**
 * The grid a run's data lives on: an id and a reference to its projecter.
 */
public class CoordinateGroup {

	private final String id;
	private final Reference<?> projecter;

	/**
	 * MDRuntime passes the projecter reference's own id here, so both name the same grid.
	 */
	public CoordinateGroup(final String id, final Reference<?> projecter) {
		this.id = id;
		this.projecter = projecter;
	}

	public String getId() {
		return id;
	}

	public Reference<?> getProjecter() {
		return projecter;
	}
}
