/*
 * Pairs a VisualConfig with its DataContext so that an executor's run receives both as one task.
 */
package midas.visual;

public class  VisualizationTask {

	VisualConfig config;
	DataContext dataContext;
	
	public VisualizationTask (final VisualConfig config, final DataContext dataContext) {
		this.config = config;
		this.dataContext = dataContext;
	}

	public VisualConfig getConfig() {
		return config;
	}

	public DataContext getDataContext() {
		return dataContext;
	}
	
}
