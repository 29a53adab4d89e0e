/*
 * Builds a label by scanning the template from left to right for each ${name} and replacing it
 * with text taken from the run step's pivot, time, surface, area or product. createLabel finds the
 * placeholders and copies the literal text between them. value turns one name into its text.
 */
package midas.core.catalog;

import midas.core.spatial.AOI;
import midas.core.spatial.MDTime;
import midas.core.spatial.ProductID;
import midas.core.spatial.SurfaceID;
import midas.core.util.times.ForecastOffset;
import midas.core.util.times.TimeUtils;

/**
 * Expands label and file-name templates for one run step: {@code ${provider}}, {@code ${basetime}},
 * {@code ${foretime}}, {@code ${surface}}, {@code ${product}} and {@code ${aoi}} are replaced.
 */
public class ExtendedLabelGenerator
{
	private final MDPivot pivot;
	private final MDTime time;
	private final SurfaceID surface;
	private final AOI aoi;
	private final ProductID product;

	public ExtendedLabelGenerator(MDPivot pivot, MDTime time, SurfaceID surface, AOI aoi, ProductID product)
	{
		this.pivot = pivot;
		this.time = time;
		this.surface = surface;
		this.aoi = aoi;
		this.product = product;
	}

	/**
	 * @throws IllegalArgumentException on an unknown name or an unclosed {@code ${}
	 */
	public String createLabel(String template)
	{
		StringBuilder label = new StringBuilder();
		int pos = 0;
		int start;
		// Example: "${product}_${foretime}" appends the product name, then "_", then the forecast
		// offset string, and pos ends past the last brace. A "}" with no "${" before it is copied
		// as plain text.
		while ((start = template.indexOf("${", pos)) >= 0) {
			int end = template.indexOf('}', start);
			if (end < 0)
				throw new IllegalArgumentException("Unclosed ${ in label template: " + template);
			label.append(template, pos, start).append(value(template.substring(start + 2, end)));
			pos = end + 1;
		}
		// The text after the last closing brace is copied unchanged; a template with no ${ comes
		// back as it was.
		return label.append(template.substring(pos)).toString();
	}

	private String value(String name)
	{
		switch (name) {
		case "provider":
			return pivot.provider().id();
		case "basetime":
			return TimeUtils.toBaseTimeStr(pivot.timestamp());
		case "foretime":
			return ForecastOffset.toZString(time.interval());
		case "surface":
			return surface.getId();
		case "product":
			return product.getName();
		case "aoi":
			return aoi.getId();
		default:
			throw new IllegalArgumentException("Unknown label variable ${" + name + "}");
		}
	}
}
