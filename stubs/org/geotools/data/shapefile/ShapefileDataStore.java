/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.data.shapefile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Reads the geometries of an ESRI shapefile (.shp only, no attributes) into memory. Polygon
 * records become a MultiPolygon (a clockwise ring starts a polygon, a counter-clockwise ring is a
 * hole of the previous one), polyline records a MultiLineString; Z and M values are ignored.
 */
public class ShapefileDataStore {

	private static final GeometryFactory GF = new GeometryFactory();

	private final URL url;
	private SimpleFeatureSource source;
	private List<SimpleFeature> features;

	public ShapefileDataStore(URL url) {
		this.url = url;
	}

	/** Reads the whole file on first use; its features are usable until dispose. */
	public SimpleFeatureSource getFeatureSource() throws IOException {
		// The file is read once and held in memory; GeoTools reads it again on each query.
		if (source == null) {
			source = new SimpleFeatureSource(read());
		}
		return source;
	}

	/** Releases the read features (collections taken from this store are then empty). */
	public void dispose() {
		if (features != null) {
			features.clear();
		}
		source = null;
	}

	private SimpleFeatureCollection read() throws IOException {
		File file;
		try {
			file = new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new IOException("Not a file URL: " + url, e);
		}
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
		if (buf.limit() < 100 || buf.getInt(0) != 9994) {
			throw new IOException("Not a shapefile: " + file);
		}
		String name = file.getName().replaceFirst("\\.[^.]*$", "");
		SimpleFeatureType type = new SimpleFeatureType(name, "the_geom");
		features = new ArrayList<>();
		int end = Math.min(buf.limit(), buf.getInt(24) * 2);
		for (int pos = 100; pos + 12 <= end;) {
			buf.order(ByteOrder.BIG_ENDIAN);
			int recNo = buf.getInt(pos);
			int length = buf.getInt(pos + 4) * 2;
			buf.order(ByteOrder.LITTLE_ENDIAN);
			Geometry geometry = readShape(buf, pos + 8, file);
			if (geometry != null) {
				features.add(new SimpleFeature(type, name + "." + recNo, geometry));
			}
			pos += 8 + length;
		}
		return new SimpleFeatureCollection(features);
	}

	/** Reads one record's content (little-endian) at pos; null for a null shape. */
	private static Geometry readShape(ByteBuffer buf, int pos, File file) throws IOException {
		int shapeType = buf.getInt(pos);
		if (shapeType == 0) {
			return null;
		}
		boolean polygon = shapeType % 10 == 5;
		// Point and multipoint records throw here; GeoTools reads them too.
		if (!polygon && shapeType % 10 != 3) {
			throw new IOException("Unsupported shape type " + shapeType + " in " + file);
		}
		int numParts = buf.getInt(pos + 36);
		int numPoints = buf.getInt(pos + 40);
		int partsAt = pos + 44, pointsAt = partsAt + 4 * numParts;
		List<Coordinate[]> parts = new ArrayList<>();
		for (int p = 0; p < numParts; p++) {
			int from = buf.getInt(partsAt + 4 * p);
			int to = p + 1 < numParts ? buf.getInt(partsAt + 4 * (p + 1)) : numPoints;
			Coordinate[] cs = new Coordinate[to - from];
			for (int k = from; k < to; k++) {
				int at = pointsAt + 16 * k;
				cs[k - from] = new Coordinate(buf.getDouble(at), buf.getDouble(at + 8));
			}
			parts.add(cs);
		}
		if (!polygon) {
			LineString[] lines = new LineString[parts.size()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = GF.createLineString(parts.get(i));
			}
			return GF.createMultiLineString(lines);
		}
		List<Polygon> polygons = new ArrayList<>();
		LinearRing shell = null;
		List<LinearRing> holes = new ArrayList<>();
		for (Coordinate[] cs : parts) {
			LinearRing ring = GF.createLinearRing(cs);
			if (shell != null && CGAlgorithms.isCCW(cs)) {
				holes.add(ring);
				continue;
			}
			if (shell != null) {
				polygons.add(GF.createPolygon(shell, holes.toArray(new LinearRing[0])));
			}
			shell = ring;
			holes.clear();
		}
		if (shell != null) {
			polygons.add(GF.createPolygon(shell, holes.toArray(new LinearRing[0])));
		}
		return GF.createMultiPolygon(polygons.toArray(new Polygon[0]));
	}
}
