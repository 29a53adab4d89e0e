/*
 * Represents a cubic Bezier segment of a shape that runs from anchor a to anchor b, with ah and bh
 * as its two handle points. The constructor reads the four points' pos() once and uses them to
 * build both the libgdx Bezier that valueAt and derivativeAt delegate to and the spatial
 * BezierCurveArea. The neighbouring segments are reached through the anchors, one step past each
 * end. The shape and the generator stay null until their setters are called.
 */
package midas.visual.rendering;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.BezierCurveArea;
import midas.visual.shape.AnchorPoint;
import midas.visual.shape.HandlePoint;
import midas.visual.shape.ISegment;
import midas.visual.shape.Shape;
import midas.visual.util.RenderingMode;

public class IndicesBezierSegment extends IndicesSegmentGenerator {

	private AnchorPoint a;
	private HandlePoint ah, bh;
	private AnchorPoint b;
	private BezierCurveArea area;
	private Shape shape;
	private ISegmentGenerator generator;
	private Bezier<Vector2> bezier;

	public IndicesBezierSegment( AnchorPoint a, HandlePoint ah, HandlePoint bh,AnchorPoint b ) {

		super( SEGMENT_PRIORITY );

		this.a = a;
		this.ah = ah;
		this.bh = bh;
		this.b = b;

		// The points are passed in the order start, first handle, second handle, end, which makes
		// the curve cubic.
		bezier = new Bezier<>( a.pos(), ah.pos(), bh.pos(), b.pos() );
		area = new BezierCurveArea( a.pos(), ah.pos(), bh.pos(), b.pos() );
	}

	public IndicesBezierSegment( AnchorPoint a, HandlePoint ah, HandlePoint bh,AnchorPoint b, RenderingMode renderingMode ) {

		this(a, ah, bh, b);
		// This runs after the four-point constructor, so the inherited renderingMode is set only
		// after the curve and its area already exist.
		this.renderingMode = renderingMode;
	}

	@Override
	public Vector2 valueAt( float t, Vector2 out ) {

		// libgdx takes the output vector first and the parameter second, which is the reverse of
		// this method's own order.
		return bezier.valueAt( out, t );
	}

	@Override
	public Vector2 derivativeAt( float t, Vector2 out ) {

		return bezier.derivativeAt( out, t );
	}

	@Override
	public void update() {

		// The curve and its area are fixed when the object is built, and this segment refuses to
		// update them.
		throw new UnsupportedOperationException();
	}

	@Override
	public ISegment getForwardSegment() {

		// The next segment is the one that anchor b links to next.
		return getB().getB();
	}

	@Override
	public ISegment getBackwardSegment() {

		// The previous segment is the one that anchor a links back to.
		return getA().getA();
	}

	@Override
	public AnchorPoint getA() {

		return a;
	}

	public HandlePoint getAh() {
		return ah;
	}

	public HandlePoint getBh() {
		return bh;
	}

	@Override
	public AnchorPoint getB() {

		return b;
	}

	@Override
	public BezierCurveArea getArea() {

		return area;
	}

	@Override
	public Shape getShape() {

		return shape;
	}

	@Override
	public void setShape( Shape shape ) {

		this.shape = shape;
	}

	@Override
	public ISegmentGenerator getGenerator() {
		return generator;
	}

	@Override
	public void setGenerator( ISegmentGenerator generator ) {
		this.generator = generator;
	}
}
