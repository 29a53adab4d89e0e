/*
 * Describes the output view: area of interest, projection, image width, level count and output
 * path, with defaults for all of them except the AOI. copy builds a new Viewport from the same
 * field values, so the AOI object is shared rather than duplicated.
 */
package midas.visual;

import midas.core.spatial.AOI;
import midas.core.spatial.projections.ProjectionType;
import midas.core.store.raster.RasterSubstrateConfig;
import midas.core.util.TextUtil;

public class Viewport
{
	public AOI aoi;
	public ProjectionType projection = Defaults.PROJECTION;
	private int imageWidth = 1024;
	private int levels = 1;
	/**
	 * The default path joins the substrate configuration's default directory and default file name
	 * with the text separator.
	 */
	String outputPath = RasterSubstrateConfig.DEFAULT_OUTPUT_PATH + TextUtil.SEP + RasterSubstrateConfig.DEFAULT_FILENAME;
	
	public Viewport copy()
	{
		return new Viewport(aoi, projection, imageWidth, levels, outputPath);
	}
	
	public AOI getAoi()
	{
		return aoi;
	}
	public ProjectionType getProjection()
	{
		return projection;
	}
	public int getImageWidth()
	{
		return imageWidth;
	}
	public int getLevels()
	{
		return levels;
	}
	public String getOutputPath()
	{
		return outputPath;
	}
	public Viewport(AOI aoi, ProjectionType projection, int imageWidth,
			int levels, String outputPath)
	{
		super();
		this.aoi = aoi;
		this.projection = projection;
		this.imageWidth = imageWidth;
		this.levels = levels;
		this.outputPath = outputPath;
	}
	public Viewport() {}
	
}
