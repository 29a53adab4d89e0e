package midas.visual.libgdx;

import midas.visual.VisualizationTask;

/**
 * Renders visualization tasks into a caller-supplied libgdx context.
 */
public interface IGdxEngine {
	/**
	 * Render the given task in an existing execution context
	 */
	public void run(GdxRenderingContext context, VisualizationTask task);

	/**
	 * @return The libgdx associated renderer
	 */
	public GdxRenderer getRenderer();
}
