/*
 * Holds the grid data layers to render, keyed by layer identifier, along with a grid projection, a
 * label generator and an index window over that grid. The constructor visits every grid point of
 * the projection and shrinks the window [minI..maxI] x [minJ..maxJ] to the points whose latitude
 * and longitude fall inside the given AOI. With a null AOI, or one whose centre is NaN, the window
 * is the full grid and the projection's own AOI is kept. Layers are added with putData and read
 * back with getData, which rejects unknown keys.
 */
package midas.visual;

import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

import midas.core.catalog.ExtendedLabelGenerator;
import midas.core.catalog.grid.INumericGrid2D;
import midas.core.processes.DataLayerID;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.IGridProjecter;

public class DataContext
{
	Map<DataLayerID,INumericGrid2D> datamap = new HashMap<>();
	
	IGridProjecter projecter;
	ExtendedLabelGenerator labeler;
	
	int minI;
	int maxI;
	int minJ;
	int maxJ;
	
	AOI aoi;
	
	public DataContext(AOI aoi, IGridProjecter projecter,
			ExtendedLabelGenerator labeler)
	{
		super();
		this.projecter = projecter;
		this.labeler = labeler;
		
		minJ = 0;
		minI = 0;
		// Bounds are inclusive, so by default they cover the whole grid; an nx of 100 gives maxI
		// 99.
		maxI = projecter.nx()-1;
		maxJ = projecter.ny()-1;
		// Try to find smaller enclosing rectangle of aoi
		if(aoi != null && !Float.isNaN(aoi.getLatCenter()))
		{
			// If no grid point lies inside the aoi, the whole grid is kept
			boolean inside = false;
			for(int i=0; i<projecter.nx(); i++)
				for(int j=0; j<projecter.ny(); j++)
				{
					Vector2 latlon = projecter.at(i, j);
					double lat = latlon.x;
					double lon = latlon.y;
					if(lat > aoi.getMaxLat() ||
							lat < aoi.getMinLat() ||
							lon > aoi.getMaxLon() ||
							lon < aoi.getMinLon())
							continue;
					if(!inside)
					{
						// The first point found inside the AOI sets all four bounds; the
						// comparisons below can only widen them.
						minI = maxI = i;
						minJ = maxJ = j;
						inside = true;
					}
					if(i < minI)
						minI = i;
					if(i > maxI)
						maxI = i;
					if(j < minJ)
						minJ = j;
					if(j>maxJ)
						maxJ = j;
						
				}
			this.aoi = aoi;
		}
		else
			this.aoi = projecter.getAoi();
	}
	
	public void putData(DataLayerID datakey, INumericGrid2D data)
	{
		datamap.put(datakey, data);
	}
	
	public INumericGrid2D getData(DataLayerID datakey)
	{
		// The check uses containsKey, so a key that was put with a null grid still returns null
		// instead of throwing.
		if(!datamap.containsKey(datakey))
			throw new IllegalArgumentException("No key "+ datakey + " in grid map.");
		
		return datamap.get(datakey);
	}
	
	
	public Map<DataLayerID, INumericGrid2D> getDatamap() {
		return datamap;
	}


	public IGridProjecter getProjecter() {
		return projecter;
	}

	public ExtendedLabelGenerator getLabeler() {
		return labeler;
	}

	public int getMinI() {
		return minI;
	}

	public int getMaxI() {
		return maxI;
	}

	public int getMinJ() {
		return minJ;
	}

	public int getMaxJ() {
		return maxJ;
	}

	public AOI getAoi() {
		return aoi;
	}
	
	
	
}
