/*
 * Turns a user sketch into a published data grid. init keeps the process config, the VisualModule
 * resource and a display name, and calculate needs init to have run first. calculate loads the
 * ArtworkConfig named by the task id, builds one polygon per sketched object, and tests each cell
 * point of the runtime's grid against every polygon. Covering polygons set the cell's value or
 * merge theirs into it by the configured method, and the finished grid is published once for each
 * product and surface pair of the task.
 */
package midas.visual.input;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import midas.core.catalog.CoordinateGroup;
import midas.core.catalog.grid.Grid2DBuffer;
import midas.core.processes.DataLayerID;
import midas.core.processes.MDProcess;
import midas.core.processes.MDRuntime;
import midas.core.processes.ProcessConfig;
import midas.core.resources.IResources;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.spatial.projections.IGridProjecter;
import midas.core.util.times.ForecastOffset;
import midas.core.util.times.TimeUtils;
import midas.visual.VisualModule;
import midas.visual.input.objects.GraphicalInputParameter;
import midas.visual.store.ArtObjectConfig;
import midas.visual.store.ArtworkConfig;
import midas.visual.store.PointConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts graphical input represented as serialized {@link ArtworkConfig} to
 * a data grid.
 * 
 * 
 */
public class GraphicalInputPublishingProcess extends MDProcess {

	private final static Logger log = LoggerFactory.getLogger(GraphicalInputPublishingProcess.class);

	private GraphicalInputPublishingProcessConfig conf;

	private VisualModule resources;

	private String name;

	@Override
	public void init(MDRuntime runtime, IResources resources, ProcessConfig processConfig) {
		super.init(runtime, resources, processConfig);
		this.conf = (GraphicalInputPublishingProcessConfig) processConfig;

		GraphicalInputTask task = conf.getTask();
		this.resources = resources.getResource(VisualModule.class);
		// Provider label, formatted base time, forecast offset and product list, used only by
		// toString.
		this.name = task.getProviderLabel() + " " + TimeUtils.toBaseTimeStr(task.getBaseTime()) + " "
				+ ForecastOffset.toZString(task.getForeTime()) + " " + Arrays.toString(task.getProducts());
	}

	public ResultCode calculate(MDRuntime runtime) {
		// descriptor that initialized this process
		GraphicalInputTask task = conf.getTask();

		// === fetch serialized artobjects ===
		ArtworkConfig sketch = runtime.getConfiguration().getInstance(task.getId(), ArtworkConfig.class);

		// A missing sketch ends the run with FAILURE, and nothing is published.
		if (sketch == null) {
			log.warn("Cannot find user input sketch " + task.getId());
			return ResultCode.FAILURE;
		}

		// === initialize data structures ===
		Map<ArtObjectConfig, Polygon> polygons = new HashMap<>();
		for (ArtObjectConfig artObj : sketch.getShapes()) {
			// Two floats per point, x then y: a triangle of 3 points gives 6 floats.
			int vsize = 2 * artObj.getShape().getPoints().size();
			float vertices[] = new float[vsize];

			int vidx = 0;
			for (PointConfig point : artObj.getShape().getPoints()) {
				vertices[vidx++] = point.getX();
				vertices[vidx++] = point.getY();
			}

			Polygon polygon = new Polygon(vertices);
			polygons.put(artObj, polygon);
		}

		// === populate grid ===
		/**
		 * loop over currently requested grid 
		 * for every cell, check if any artObject makes intersections
		 */

		CoordinateGroup group = runtime.getCoordinateGroup();
		IGridProjecter projecter = (IGridProjecter) group.getProjecter().get();

		// Cells that no polygon covers are never written and keep whatever content
		// Grid2DBuffer.get supplies.
		Grid2DBuffer outputGrid = Grid2DBuffer.get(projecter.nx(), projecter.ny());
		for (int i = 0; i < projecter.nx(); i++) {
			for (int j = 0; j < projecter.ny(); j++) {
				// Polygon.contains compares this projected point with the sketch's point
				// coordinates, so both must lie in one coordinate space.
				Vector2 gridPoint = projecter.at(i, j);
				boolean covered = false;

				// MAX, MIN and SUM give the same result in any order, so the map's unspecified
				// iteration order does not change a cell's value.
				for (ArtObjectConfig artObj : polygons.keySet()) {
					Polygon polygon = polygons.get(artObj);

					if (!polygon.contains(gridPoint)) {
						// no intersection
						continue;
					}

					double newValue = ((GraphicalInputParameter) artObj.getParameter()).getValue();
					// Read even for the first covering polygon but then ignored, so the buffer's
					// starting content never enters a covered cell.
					double oldValue = outputGrid.at(i, j);

					double updateValue;
					// For a cell covered by polygons of value 3 and 5, MAX gives 5, MIN gives 3
					// and SUM gives 8. The switch also runs for the first covering polygon, so an
					// unknown method throws as soon as any cell is covered.
					switch (conf.getMergeMethod()) {
					case MAX:
						updateValue = Math.max(newValue, oldValue);
						break;
					case MIN:
						updateValue = Math.min(newValue, oldValue);
						break;
					case SUM:
						updateValue = newValue + oldValue;
						break;
					default:
						throw new IllegalArgumentException("Invalid merge method " + conf.getMergeMethod());
					}

					// The first polygon covering the cell sets its value.
					outputGrid.put(i, j, covered ? updateValue : newValue);
					covered = true;
				}
			}
		}

		// The same grid object is published under each product name and surface id pair: 2
		// products and 3 surfaces give 6 publications.
		for (ProductID product : task.getProducts())
			for (SurfaceID surface : task.getSurfaces())
				runtime.publish(new DataLayerID(product.getName(), surface.getId()), outputGrid);
		// Success is returned even when no polygon covers any cell.
		return ResultCode.SUCCESS;
	}

	@Override
	public String toString() {
		return "converting to grid " + name;
	}

}
