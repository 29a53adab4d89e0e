/*
 * Process configuration for GraphicalInputPublishingProcess, holding the input task and the rule
 * for merging overlapping polygon values. type names that process class, and the short constructor
 * takes its id from the task.
 */
package midas.visual.input;

import java.util.Set;

import midas.core.processes.ProcessConfig;

/**
 * Product creator configurator.
 * 
 *
 */
public class GraphicalInputPublishingProcessConfig implements ProcessConfig {

	/**
	 * How the values of polygons overlapping one cell combine: the larger, the smaller or the sum.
	 */
	public enum InputMergeMethod {
		MAX, MIN, SUM
	}

	private GraphicalInputTask task;

	private InputMergeMethod mergeMethod;

	String id;

	private String description;

	private String type = "midas.visual.input.GraphicalInputPublishingProcess";

	private Set<String> tags;

	private static final long serialVersionUID = 3565627076684650972L;

	public GraphicalInputPublishingProcessConfig(GraphicalInputTask task, InputMergeMethod mergeMethod) {
		super();
		this.id = task.getId();
		this.task = task;
		this.mergeMethod = mergeMethod;
	}

	/**
	 * Reads the task's id, not the id field, so setId changes getId but not id().
	 */
	public String id() {
		return task.getId();
	}

	@Override
	public ProcessConfig copy() {
		// Rebuilt through the short constructor: the task object is shared, id comes from the task
		// again, and description, tags and any non-default type are not carried over.
		return new GraphicalInputPublishingProcessConfig(task, mergeMethod);
	}

	/**
	 * No input products are needed, since the grid is built from the sketch alone.
	 */
	public String[] getRequiredProductNames() {
		return new String[] {};
	}

	public GraphicalInputTask getTask() {
		return task;
	}

	public InputMergeMethod getMergeMethod() {
		return mergeMethod;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public Set<String> getTags() {
		return tags;
	}

	/**
	 * Stores every value as given; unlike the short constructor, id need not match the task.
	 */
	public GraphicalInputPublishingProcessConfig(GraphicalInputTask task, InputMergeMethod mergeMethod, String id,
			String description, String type, Set<String> tags) {
		super();
		this.task = task;
		this.mergeMethod = mergeMethod;
		this.id = id;
		this.description = description;
		this.type = type;
		this.tags = tags;
	}

}
