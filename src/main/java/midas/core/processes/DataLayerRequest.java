package midas.core.processes;

/**
 * Asks for the data layers a task needs loaded.
 */
public interface DataLayerRequest
{
	/**
	 * An id with a null surface means the run's surface.
	 */
	DataLayerID[] getParameters();
}
