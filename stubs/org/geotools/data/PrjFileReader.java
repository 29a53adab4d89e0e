/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Reads the WKT of a shapefile's .prj; only geographic systems (GEOGCS) are known. */
public class PrjFileReader {

	private static final Pattern GEOGCS = Pattern.compile("^\\s*GEOGCS\\s*\\[\\s*\"([^\"]*)\"");

	private final CoordinateReferenceSystem crs;

	/** Reads the channel to its end; it stays open (its owner closes it). */
	public PrjFileReader(ReadableByteChannel channel) throws IOException, FactoryException {
		InputStream in = Channels.newInputStream(channel);
		String wkt = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		Matcher m = GEOGCS.matcher(wkt);
		// Only GEOGCS is accepted here; GeoTools also parses projected (PROJCS) WKT.
		if (!m.find()) {
			String head = wkt.trim();
			throw new FactoryException("Not a geographic WKT (GEOGCS): "
					+ (head.length() > 40 ? head.substring(0, 40) + "..." : head));
		}
		crs = new DefaultGeographicCRS(m.group(1));
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return crs;
	}
}
