/*
 * Checks ShapeDepot's editing operations on the links between anchor points and segments. Every
 * segment must know its two end anchors. Each anchor must point back to its incoming (getA) and
 * outgoing (getB) segment. The shape's control and segment lists must stay in step. The closed
 * helper builds polygons from line segments and smooth shapes from auto curve segments, and
 * assertRunsInOrder checks the links around the whole closed ring after each edit.
 */
package midas.visual.shape;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

import midas.visual.util.ShapeType;

class ShapeDepotTest {

	private final ShapeDepot depot = new ShapeDepot();

	/** Builds a shape through the given (lat, lon) points, closed back to the first one. */
	private Shape closed(ShapeType type, float... xy) {
		Shape shape = new Shape(type);
		// The first point only enters through addPoint; each later point arrives as the far end of
		// a segment from the previous one.
		AnchorPoint first = depot.createAnchorPoint(xy[0], xy[1]);
		depot.addPoint(shape, first);
		AnchorPoint last = first;
		for (int i = 2; i < xy.length; i += 2) {
			AnchorPoint p = depot.createAnchorPoint(xy[i], xy[i + 1]);
			if (type == ShapeType.POLYGON)
				depot.addLineSegment(shape, last, p);
			else
				depot.addAutoCurveSegment(shape, last, p);
			last = p;
		}
		// The closing segment joins the last point back to the first, so n points give n segments.
		if (type == ShapeType.POLYGON)
			depot.addClosingLineSegment(shape, last, first);
		else
			depot.addAutoClosingCurveSegment(shape, last, first);
		return shape;
	}

	/** Each segment runs from control i to control i+1, the last one back to the first. */
	private void assertRunsInOrder(Shape shape, int firstControl) {
		List<AnchorPoint> c = shape.getControls();
		List<ISegment> s = shape.getSegments();
		assertEquals(c.size(), s.size());
		for (int i = 0; i < s.size(); i++) {
			// firstControl lets the check start at the original first point when an edit has moved
			// it within the control list; the modulo wraps the last segment back round.
			AnchorPoint a = c.get((firstControl + i) % c.size());
			AnchorPoint b = c.get((firstControl + i + 1) % c.size());
			assertSame(a, s.get(i).getA());
			assertSame(b, s.get(i).getB());
			assertSame(s.get(i), a.getB());
			assertSame(s.get(i), b.getA());
			// The start of a segment must equal its anchor exactly, while the end of a curve is
			// only checked to within 1e-4.
			assertEquals(a.pos(), s.get(i).valueAt(0, new Vector2()));
			assertTrue(b.pos().epsilonEquals(s.get(i).valueAt(1, new Vector2()), 1e-4f));
		}
		assertTrue(shape.isClosed());
	}

	@Test
	void polygonIsClosedAndRunsThroughItsPoints() {
		Shape shape = closed(ShapeType.POLYGON, 10, 20, 10, 30, 20, 30, 20, 20);
		assertRunsInOrder(shape, 0);
		// Segment 1 runs from (10, 30) to (20, 30), so its midpoint is (15, 30).
		assertEquals(new Vector2(15, 30), shape.getSegments().get(1).valueAt(0.5f, new Vector2()));
	}

	@Test
	void smoothSetPointKeepsTheCurveThroughAnchorsWithContinuousTangent() {
		Shape shape = closed(ShapeType.SMOOTH, 0, 0, 0, 10, 10, 10, 10, 0);
		AnchorPoint p = shape.getControls().get(1);
		// Moving an anchor of a smooth shape must re-fit the neighbouring auto curves so they
		// still pass through every anchor.
		depot.setPoint(p, 3, 14);
		assertEquals(new Vector2(3, 14), p.pos());
		assertRunsInOrder(shape, 0);
		Vector2 in = p.getA().derivativeAt(1, new Vector2());
		Vector2 out = p.getB().derivativeAt(0, new Vector2());
		assertTrue(in.len() > 1 && out.len() > 1);
		// Equal unit tangents on both sides of the moved point mean the curve has no corner there.
		assertTrue(in.nor().epsilonEquals(out.nor(), 1e-5f), in + " vs " + out);
		// the tangent at the moved point is neither chord: both curves bend
		assertNotEquals(0, in.crs(new Vector2(p.pos()).sub(p.getA().getA().pos())), 1e-3);
	}

	@Test
	void splitSegmentInsertsThePointBetweenTheSegmentEnds() {
		Shape open = new Shape(ShapeType.POLYGON);
		AnchorPoint a = depot.createAnchorPoint(0, 0);
		depot.addPoint(open, a);
		AnchorPoint b = depot.createAnchorPoint(0, 10);
		ISegment ab = depot.addLineSegment(open, a, b);
		depot.addLineSegment(open, b, depot.createAnchorPoint(10, 10));
		AnchorPoint m = depot.createAnchorPoint(0, 5);
		// Splitting replaces ab with two segments that meet at m, and b's incoming segment becomes
		// the second of them.
		ShapeDepot.SplitResult r = depot.splitSegment(open, ab, m);
		assertSame(ab, r.getRemovedSegment());
		assertEquals(List.of(a, m, b), open.getControls().subList(0, 3));
		assertEquals(List.of(r.getAddedSegment1(), r.getAddedSegment2()), open.getSegments().subList(0, 2));
		assertSame(m, r.getAddedSegment1().getB());
		assertSame(m, r.getAddedSegment2().getA());
		assertSame(r.getAddedSegment2(), b.getA());
		assertSame(open, m.getShape());

		// the closing segment of a closed smooth shape: the point goes between the last and first
		Shape shape = closed(ShapeType.SMOOTH, 0, 0, 0, 10, 10, 10, 10, 0);
		AnchorPoint first = shape.getControls().get(0);
		ISegment closing = shape.getSegments().get(3);
		depot.splitSegment(shape, closing, depot.createAnchorPoint(5, -2));
		// Four points plus the inserted one make five controls, with five segments still closing
		// the ring.
		assertEquals(5, shape.getControls().size());
		assertRunsInOrder(shape, shape.getControls().indexOf(first));
		assertFalse(shape.getSegments().contains(closing));
	}

	@Test
	void removePointJoinsTheNeighboursWithTheGivenSegment() {
		Shape shape = closed(ShapeType.POLYGON, 10, 20, 10, 30, 20, 30, 20, 20);
		List<AnchorPoint> c = List.copyOf(shape.getControls());
		List<ISegment> s = List.copyOf(shape.getSegments());
		// The join is made first from control 1 to control 3 and then handed to removePoint, which
		// puts it in place of the two segments meeting at control 2.
		ISegment join = depot.createSegment(shape, c.get(1), c.get(3));
		ShapeDepot.RemoveResult r = depot.removePoint(shape, join, c.get(2));
		assertSame(c.get(2), r.getRemovedPoint());
		assertSame(s.get(1), r.getRemovedSegment1());
		assertSame(s.get(2), r.getRemovedSegment2());
		assertEquals(List.of(c.get(0), c.get(1), c.get(3)), shape.getControls());
		assertEquals(List.of(s.get(0), join, s.get(3)), shape.getSegments());
		assertRunsInOrder(shape, 0);
	}

	@Test
	void movingAnAnchorCarriesItsHandles() {
		Shape shape = new Shape(ShapeType.POLYGON);
		AnchorPoint a = depot.createAnchorPoint(0, 0);
		AnchorPoint b = depot.createAnchorPoint(0, 10);
		depot.addPoint(shape, a);
		// Handles are given as offsets from their anchors: (2, 3) from a and (-2, -3) from b.
		ISegment curve = depot.addCurveSegment(shape, a, new HandlePoint(a, 2, 3), new HandlePoint(b, -2, -3), b);
		a.setPosition(5, 5);
		b.setPosition(5, 15);
		// Moving a to (5, 5) carries its handle to (5 + 2, 5 + 3) = (7, 8), and moving b to (5,
		// 15) carries its handle to (3, 12).
		assertEquals(new Vector2(7, 8), ((BezierSegment) curve).getAh().pos());
		assertEquals(new Vector2(3, 12), ((BezierSegment) curve).getBh().pos());
		assertEquals(new Vector2(5, 5), curve.valueAt(0, new Vector2()));
	}
}
