/*
 * Builds and edits shapes made of anchor points joined by line, Bezier or automatic curve
 * segments. Each edit keeps three things in step: the shape's point and segment lists, each
 * anchor's backward and forward segment links, and the geometry that update() recomputes. The add
 * methods append the end point and a new segment after the shape's existing first point. The
 * closing variants join back to a point already in the shape. createSegment picks the segment kind
 * from the shape type, and splitSegment and removePoint swap one segment for two, or two for one,
 * at the same list positions.
 */
package midas.visual.shape;

import com.badlogic.gdx.math.Vector2;

public class ShapeDepot {
	/**
	 * Container class for returning results of segment addition/removal from
	 * shape.
	 *
	 */
	static public class SplitResult {
		private IControlPoint addedPoint;
		private ISegment addedSegment1;
		private ISegment addedSegment2;
		private ISegment removedSegment;

		public IControlPoint getAddedPoint() {
			return addedPoint;
		}

		public ISegment getAddedSegment1() {
			return addedSegment1;
		}

		public ISegment getAddedSegment2() {
			return addedSegment2;
		}

		public ISegment getRemovedSegment() {
			return removedSegment;
		}

		public SplitResult(IControlPoint addedPoint, ISegment addedSegment1,
				ISegment addedSegment2, ISegment removedSegment) {
			this.addedPoint = addedPoint;
			this.addedSegment1 = addedSegment1;
			this.addedSegment2 = addedSegment2;
			this.removedSegment = removedSegment;
		}
	}

	/**
	 * Counterpart of SplitResult for removePoint: the deleted anchor, the two segments that met at
	 * it, and the single segment that now spans its neighbours.
	 */
	static public class RemoveResult {
		private IControlPoint removedPoint;
		private ISegment removedSegment1;
		private ISegment removedSegment2;
		private ISegment addedSegment;

		public IControlPoint getRemovedPoint() {
			return removedPoint;
		}

		public ISegment getRemovedSegment1() {
			return removedSegment1;
		}

		public ISegment getRemovedSegment2() {
			return removedSegment2;
		}

		public ISegment getAddedSegment() {
			return addedSegment;
		}

		public RemoveResult(IControlPoint removedPoint, ISegment removedSegment1,
				ISegment removedSegment2, ISegment addedSegment) {
			this.removedPoint = removedPoint;
			this.removedSegment1 = removedSegment1;
			this.removedSegment2 = removedSegment2;
			this.addedSegment = addedSegment;
		}
	}

	public AnchorPoint createAnchorPoint(float x, float y) {
		return new AnchorPoint(x, y);
	}

	public void addPoint(Shape shape, AnchorPoint point) {
		shape.add(point);
	}

	/**
	 * Point a must already be in the shape, since only b is added; the segment is linked forward
	 * from a and backward into b before it is added.
	 */
	public ISegment addLineSegment(Shape shape, AnchorPoint a, AnchorPoint b) {
		shape.add(b);
		ISegment segment = new LineSegment(a, b);
		a.attachForward(segment);
		b.attachBackward(segment);
		shape.add(segment);

		return segment;
	}

	/**
	 * Here b is already in the shape, usually the first point, so only the segment is added.
	 */
	public ISegment addClosingLineSegment(Shape shape, AnchorPoint a, AnchorPoint b) {
		ISegment segment = new LineSegment(a, b);
		a.attachForward(segment);
		b.attachBackward(segment);
		shape.add(segment);
		return segment;
	}

	/**
	 * Also sets ah as a's forward handle and hb as b's backward handle.
	 */
	public ISegment addCurveSegment(Shape shape, AnchorPoint a, HandlePoint ah,
			HandlePoint hb, AnchorPoint b) {
		shape.add(b);
		ISegment segment = new BezierSegment(a, ah, hb, b);
		a.attachForward(segment);
		b.attachBackward(segment);
		a.setForwardHandle(ah);
		b.setBackwardHandle(hb);
		shape.add(segment);
		return segment;
	}

	public ISegment addClosingCurveSegment(Shape shape, AnchorPoint a, HandlePoint ah,
			HandlePoint hb, AnchorPoint b) {
		ISegment segment = new BezierSegment(a, ah, hb, b);
		a.attachForward(segment);
		b.attachBackward(segment);
		a.setForwardHandle(ah);
		b.setBackwardHandle(hb);
		shape.add(segment);
		return segment;
	}

	public ISegment addAutoCurveSegment(Shape shape, AnchorPoint a, AnchorPoint b) {
		shape.add(b);
		ISegment segment = createSegment(shape, a, b);
		a.attachForward(segment);
		b.attachBackward(segment);
		shape.add(segment);
		return segment;
	}

	/**
	 * Closing gives both ends a neighbour, so the new segment, a's backward segment and b's
	 * forward segment are all updated; those neighbours are used without null checks, so both must
	 * exist.
	 */
	public ISegment addAutoClosingCurveSegment(Shape shape, AnchorPoint a, AnchorPoint b) {
		ISegment segment = createSegment(shape, a, b);
		a.attachForward(segment);
		b.attachBackward(segment);

		segment.update();
		segment.getA().getA().update();
		segment.getB().getB().update();

		shape.add(segment);
		return segment;
	}

	public SplitResult splitSegment(Shape shape, ISegment segment, AnchorPoint point) {
		// Retrieve points from segment
		AnchorPoint a = segment.getA();
		AnchorPoint b = segment.getB();

		// Create two new segments
		ISegment segment1 = createSegment(shape, a, point);
		ISegment segment2 = createSegment(shape, point, b);

		{
			// Reinsert the new point into the proper position in the controls list
			int csz = shape.controls.size();
			// Insert between a and b when b follows a; otherwise insert before a. For controls
			// [p0,p1,p2] and segment p1→p2, pidx=1 and index 2 holds p2, giving [p0,p1,point,p2].
			// For the closing segment p2→p0, (2+1)%3=0 holds p0, giving [point,p0,p1,p2], which
			// reads the same cyclically.
			int pidx = shape.controls.indexOf(segment.getA());
			assert pidx >= 0;
			int ppIdx = (pidx + 1) % csz;
			if (shape.controls.get(ppIdx) == segment.getB()) {
				pidx = ppIdx;
			}
			shape.controls.add(pidx, point);
			point.setShape(shape);
		}

		// Detach old segment
		a.detach(segment);
		b.detach(segment);

		// Attach two new segments
		a.attachForward(segment1);
		point.attachBackward(segment1);

		point.attachForward(segment2);
		b.attachBackward(segment2);

		// Insert the new segments into the proper position in the segments list
		int sidx = shape.segments.indexOf(segment);
		assert sidx >= 0;
		shape.segments.remove(sidx);
		shape.segments.add(sidx, segment1);
		shape.segments.add(sidx + 1, segment2);

		segment2.setShape(shape);
		segment1.setShape(shape);
		// Updates run last, after links and list positions are final.
		segment1.update();
		segment2.update();

		return new SplitResult(point, segment1, segment2, segment);
	}

	/**
	 * segment is the caller's replacement spanning the point's neighbours; the point's backward
	 * and forward segments are the ones removed.
	 */
	public RemoveResult removePoint(Shape shape, ISegment segment, AnchorPoint point) {
		ISegment segment1 = point.getA();
		ISegment segment2 = point.getB();
	
		// The replacement takes segment1's slot; segment1 must be in the list, because indexOf
		// gives -1 otherwise and add(-1, …) throws.
		int idx = shape.segments.indexOf(segment1);
		shape.segments.add(idx, segment);
		shape.remove(segment1);
		shape.remove(segment2);
		shape.remove(point);
	
		AnchorPoint a = segment.getA();
		AnchorPoint b = segment.getB();
	
		// Clear the neighbours' links to the removed segments before attaching the replacement.
		a.detachForward();
		b.detachBackward();
		if (point.getA() != null) {
			point.detach(segment1);
		}
		if (point.getB() != null) {
			point.detach(segment2);
		}
	
		a.attachForward(segment);
		b.attachBackward(segment);
	
		// The replacement and any segment on either side are updated so adjacent geometry follows
		// the new span.
		segment.update();
		if (segment.getBackwardSegment() != null) {
			segment.getBackwardSegment().update();
		}
		if (segment.getForwardSegment() != null) {
			segment.getForwardSegment().update();
		}
	
		return new RemoveResult(point, segment1, segment2, segment);
	}

	/**
	 * Points stay in the shape; only the segment and its two anchor links go.
	 */
	public void removeSegment(Shape shape, ISegment segment) {
		shape.remove(segment);
		segment.getA().detach(segment);
		segment.getB().detach(segment);
	}

	/**
	 * Builds a segment and sets its shape, but neither links it to a and b nor adds it to the
	 * shape. POLYGON gives a line, SMOOTH an auto curve, INVERSE an inverted curve, and any other
	 * type a line.
	 */
	public ISegment createSegment(Shape shape, AnchorPoint a, AnchorPoint b) {
		switch (shape.getType()) {
			case POLYGON:
				return createLineSegment(shape, a, b);
			case SMOOTH:
				return createAutoSmoothCurve(shape, a, b);
			case INVERSE:
				return createInvertiCurve(shape, a, b);
			default:
				{
					LineSegment newSegment = new LineSegment(a, b);
					newSegment.setShape(shape);
					return newSegment;
				}
		}
	}

	/**
	 * Updates a's backward segment and b's forward segment when present.
	 */
	private ISegment createAutoSmoothCurve(Shape shape, AnchorPoint a, AnchorPoint b) {
		AutoCurveSegment segment = new AutoCurveSegment(a, b);
		if (segment.getA().getA() != null) {
			segment.getA().getA().update();
		}

		if (segment.getB().getB() != null) {
			segment.getB().getB().update();
		}

		segment.setShape(shape);
		return segment;

	}

	private ISegment createInvertiCurve(Shape shape, AnchorPoint a, AnchorPoint b) {
		InvertiCurveSegment segment = new InvertiCurveSegment(a, b);
		if (segment.getA().getA() != null) {
			segment.getA().getA().update();
		}

		if (segment.getB().getB() != null) {
			segment.getB().getB().update();
		}

		segment.setShape(shape);
		return segment;
	}

	public ISegment createLineSegment(Shape shape, AnchorPoint a, AnchorPoint b) {
		LineSegment newSegment = new LineSegment(a, b);
		newSegment.setShape(shape);
		return newSegment;
	}

	/**
	 * Updates up to four segments. In p0-s0-p1-s1-p2-s2-p3, moving p2 updates s1 and s2, then s0
	 * (p1's backward) and p3's forward segment if any.
	 */
	public void setPoint(AnchorPoint point, float x, float y) {
		point.setPosition(x, y);
		if (point.getA() != null) {
			point.getA().update();
			if (point.getA().getA().getA() != null) {
				point.getA().getA().getA().update();
			}
		}
		if (point.getB() != null) {
			point.getB().update();
			if (point.getB().getB().getB() != null) {
				point.getB().getB().getB().update();
			}
		}
	}

	/**
	 * The new point is not added to the shape.
	 */
	public ISegment createSegment(Shape shape, AnchorPoint a, Vector2 bp) {
		AnchorPoint b = new AnchorPoint(bp.x, bp.y);
		return createSegment(shape, a, b);
	}
}
