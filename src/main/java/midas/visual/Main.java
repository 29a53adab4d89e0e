/*
 * Command-line demo that renders one wind image. It builds an AOI from fixed corner coordinates,
 * loads the visual module and creates an executor sized to that AOI. It reads U and V wind grids
 * from files and adds their magnitude as a third layer. It then runs one task with contour, vector
 * grid, political map, coordinate grid and colour legend layers, and writes the executor's canvas
 * to a PNG file under output/.
 */
package midas.visual;

import com.badlogic.gdx.graphics.Color;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import midas.core.Environment;
import midas.core.PojoEnvironment;
import midas.core.catalog.grid.IMeasuredGrid2D;
import midas.core.catalog.grid.MeasuredProxyGrid2D;
import midas.core.config.module.IConfigPersister;
import midas.core.config.module.ServerConfigurationService;
import midas.core.processes.DataLayerID;
import midas.core.spatial.AOI;
import midas.core.spatial.projections.GenericProjector;
import midas.core.util.GridCalc;
import midas.core.util.GridIO;
import midas.core.util.InterpolationType;
import midas.visual.contour.ContourLayerConf;
import midas.visual.decorators.ColorLegendConf;
import midas.visual.decorators.FontType;
import midas.visual.gis.CoordGridLayerConf;
import midas.visual.gis.PoliticalMapLayerConf;
import midas.visual.java2d.Java2DRenderingContext;
import midas.visual.util.ScaleConf;
import midas.visual.util.colors.ColorScaleConf;
import midas.visual.vector.VectorGridLayerConf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main
{
	Logger log = LoggerFactory.getLogger("test");
	
	public static void main(String[] args)
	{
		Environment.init(new PojoEnvironment());
		
		float minLat = 31.031666f;
		float maxLat = 31.298271f;
		float minLon = 35.002990f;
		float maxLon = 35.296967f;
		
		// The AOI is built from a centre and spans that are half the corner differences: latitude
		// (31.298271-31.031666)/2 ≈ 0.13330 with centre ≈ 31.16497, longitude ≈ 0.14699 with
		// centre ≈ 35.14998.
		float latSpan = (maxLat-minLat)/2;
		float latCenter = minLat + latSpan;
		
		float lonSpan = (maxLon-minLon)/2;
		float lonCenter = minLon + lonSpan;
		
		AOI aoi = new AOI("aoi1", null, latCenter, lonCenter, latSpan, lonSpan);
		int width = 1024;
		// Width is fixed and pixels per degree of longitude are truncated to int, then used for
		// the height. If getLonSpan and getLatSpan return the spans passed in, widthRatio is
		// 1024/0.14699 ≈ 6966 and height is 6966 × 0.13330 ≈ 928.
		int widthRatio = (int) (width/aoi.getLonSpan());
		int height = (int)(widthRatio * aoi.getLatSpan());
		
		String imageFormat = "png";
		
		IConfigPersister persister = new ServerConfigurationService();
		VisualModule visualizer = new VisualModule(persister);
		visualizer.load();
		
		IVisualTaskExecutor executor = visualizer.createExecutor(width, height);
		
		
		IMeasuredGrid2D windU = GridIO.readSingleGrid(new File("test/raw/wrf_fine_u.jo"));
		IMeasuredGrid2D windV = GridIO.readSingleGrid(new File("test/raw/wrf_fine_v.jo"));
		
		
		DataLayerID U = new DataLayerID("U", "BAR+500mb");
		DataLayerID V = new DataLayerID("V", "BAR+500mb");
		DataLayerID M = new DataLayerID("M", "BAR+500mb");
		// The projector takes its grid size from the U grid, and the label generator is left null.
		DataContext dataContext = new DataContext(aoi, new GenericProjector(aoi, windU.ni(), windU.nj()), null);
		dataContext.putData(U, windU);
		dataContext.putData(V, windV);
		// M is the pointwise norm of U and V, the wind speed, tagged with U's unit; the colour
		// legend layer reads it.
		dataContext.putData(M, new MeasuredProxyGrid2D(GridCalc.calcNorm(windU, windV), windU.unit()));
		
		ColorScaleConf colors = new ColorScaleConf();
		colors.colors = Arrays.asList(new ColorScaleConf.ColoredValue(Color.BLUE, 0));
		List<LayerConf> confs = Arrays.asList(
		new ContourLayerConf("test", InterpolationType.BICUBIC_HERMITE, 1.5f, Defaults.COLORSCALE, 
				new ScaleConf(),
				true, 1f,U),
		new VectorGridLayerConf("test", Defaults.COLORSCALE,
				true, new ScaleConf(),
				8f, 1f, 1f, U, V),
		new PoliticalMapLayerConf("test", new Color(1f, 1f, 1f, 1f), 1f, 0.5f),
		new CoordGridLayerConf("test", 0.5f, new Color(1f, 1f, 1f, 1f), new Color(1f, 1f, 1f, 1f), true, false, 
				FontType.axis,
				150, 1f),
		new ColorLegendConf("test", Defaults.COLORSCALE, 0f, 1f,
				new ScaleConf(),
				1f, M)
		);
		Viewport viewport = new Viewport();
				
		// The null argument is the decorator list.
		VisualConfig conf = 
				new VisualConfig("test", "test", "test", confs, null, viewport);

		String datasourceLabel = "DATA_SOURCE";
		long timestamp = 0;
		double surface = 0;
		
		VisualizationTask task = new VisualizationTask(conf, dataContext);
		
		
		executor.run(task);
		// With these values the name is output/DATA_SOURCE_0_0.0.png, since the surface is a
		// double and prints as 0.0.
		String outName = "output/" + datasourceLabel + "_" + timestamp + "_" + surface + "." + imageFormat;
		
		((Java2DRenderingContext) executor.getContext()).getCanvas().writeImage(outName, imageFormat);
		// Disposal comes after writeImage, which reads the canvas from the executor's context.
		executor.dispose();

	}
}
