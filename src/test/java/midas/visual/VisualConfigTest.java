/*
 * Checks the shipped WIND and WIND_GL visualisation configs as read back through
 * ServerConfigurationService. It checks their ordered layer classes, a few scale, parameter and
 * colour values, and that the viewport has a projection. VisualConfig.main() runs before the store
 * is read.
 */
package midas.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Color;

import midas.core.config.module.ServerConfigurationService;
import midas.core.processes.DataLayerID;
import midas.visual.contour.ContourLayerConf;
import midas.visual.decorators.ColorLegendConf;
import midas.visual.decorators.LabelLayerConf;
import midas.visual.gis.CoordGridLayerConf;
import midas.visual.gis.GISLayerConf;
import midas.visual.gis.PoliticalMapLayerConf;
import midas.visual.heatmap.HeatmapLayerConf;
import midas.visual.vector.VectorGridLayerConf;

class VisualConfigTest
{
	@Test
	void readsTheShippedWindVisualisations()
	{
		VisualConfig.main();
		ServerConfigurationService store = new ServerConfigurationService();
		VisualConfig wind = store.read("visualization/WIND.visual", VisualConfig.class);

		// The order matters: the lines below fetch layers by position (0 heatmap, 4 vector grid, 6
		// label).
		assertEquals(List.of(HeatmapLayerConf.class, ContourLayerConf.class, PoliticalMapLayerConf.class,
				CoordGridLayerConf.class, VectorGridLayerConf.class, ColorLegendConf.class, LabelLayerConf.class),
				classes(wind));
		HeatmapLayerConf heat = (HeatmapLayerConf) wind.getLayers().get(0);
		assertEquals(30, heat.getScale().getMax());
		assertEquals(new DataLayerID("M", null), heat.getParameters()[0]);
		VectorGridLayerConf arrows = (VectorGridLayerConf) wind.getLayers().get(4);
		assertEquals(new DataLayerID("V", null), arrows.getParameters()[1]);
		// JUnit's float assertEquals counts NaN as equal to NaN, so this checks that the arrow
		// scale's minimum is NaN.
		assertEquals(Float.NaN, arrows.getScale().getMin());
		LabelLayerConf label = (LabelLayerConf) wind.getLayers().get(6);
		// A libgdx Color with float channels, here black at alpha 128/255, about half transparent.
		assertEquals(new Color(0, 0, 0, 128 / 255f), label.getBackColor());
		assertNotNull(wind.getViewport().getProjection());

		VisualConfig gl = store.read("visualization/WIND_GL.visual", VisualConfig.class);
		assertEquals(List.of(HeatmapLayerConf.class, ContourLayerConf.class, VectorGridLayerConf.class,
				GISLayerConf.class, LabelLayerConf.class), classes(gl));
		// The GIS layer's grid colour must deserialise as a libgdx Color.
		assertInstanceOf(Color.class, ((GISLayerConf) gl.getLayers().get(3)).getGrid().getGridColor());
	}

	/**
	 * Maps each layer to its runtime class, so the expected layer order can be compared as a list.
	 */
	private static List<Class<?>> classes(VisualConfig conf)
	{
		return conf.getLayers().stream().map(Object::getClass).collect(Collectors.toList());
	}
}
