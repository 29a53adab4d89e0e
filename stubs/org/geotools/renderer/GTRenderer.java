/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.renderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;

/** Draws a map. */
public interface GTRenderer {

	void setMapContent(MapContent mapContent);

	/** Draws the map area onto the rectangle of the graphics, north up. */
	void paint(Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea);
}
