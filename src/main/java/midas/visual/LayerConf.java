/*
 * Layer configurations, which are also data-layer requests, with a factory that maps a Type
 * constant to a new configuration of the matching class. Each configuration has a name, a
 * description, an opacity and copy(). getType returns null and isComplete returns false unless an
 * implementation overrides them.
 */
package midas.visual;

import midas.core.processes.DataLayerRequest;
import midas.visual.contour.ContourLayerConf;
import midas.visual.decorators.LabelLayerConf;
import midas.visual.gis.GISLayerConf;
import midas.visual.heatmap.HeatmapLayerConf;
import midas.visual.points.PointDataLayerConf;
import midas.visual.streamlines.StreamlinesLayerConf;
import midas.visual.vector.VectorGridLayerConf;

public interface LayerConf extends DataLayerRequest
{
	/**Creates a layer configuration of the specified type
	 * @return the new configuration or null if the type cannot be instantiated*/
	static LayerConf createConf(LayerConf.Type type)
	{
		// A null type makes this switch throw NullPointerException rather than return null.
		switch(type)
		{
		case CONTOURS:
			return new ContourLayerConf();
		case GIS:
			return new GISLayerConf();
		case HEATMAP:
			return new HeatmapLayerConf();
		case LABEL:
			return new LabelLayerConf();
		case POINTS:
			return new PointDataLayerConf();
		case STREAMLINES:
			return new StreamlinesLayerConf();
		case ARROWS:
			return new VectorGridLayerConf();
		// COORDINATES and POLITICAL_MAP have no case here, so createConf returns null for them.
		default:
			return null;
		}
	}

	String getName();
	
	default LayerConf.Type getType()
	{
		return null;
	}
	
	String getDescription();

	float getOpacity();
	
	default boolean isComplete()
	{
		return false;
	}
	
	LayerConf copy();
	
	/**
	 * Each constant carries a display text, which description() returns.
	 */
	public enum Type
	{
		CONTOURS ("Contours"),
		GIS ("Geography"),
		HEATMAP ("Heatmap"),
		LABEL ("Label"),
		POINTS ("Point grid"),
		STREAMLINES ("Streamlines"),
		ARROWS ("Vector grid"),
		COORDINATES ("-Coordinate mesh"),
		POLITICAL_MAP ("-Political map");
		
		private String desc;
		Type(String desc)
		{
			this.desc = desc;
		}
		
		public String description()
		{
			return desc;
		}
	}
}
