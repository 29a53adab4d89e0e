/*
 * Represents a straight segment of a shape between anchors a and b. Points along it are found by
 * linear interpolation from the anchors' current positions, while the LineArea is built once from
 * pos() at construction. The neighbouring segments are reached through the anchors, the same way
 * as for the Bezier segment. The shape stays null until setShape is called.
 */
package midas.visual.rendering;

import com.badlogic.gdx.math.Vector2;

import midas.core.spatial.index.LineArea;
import midas.visual.shape.AnchorPoint;
import midas.visual.shape.ISegment;
import midas.visual.shape.Shape;
import midas.visual.util.RenderingMode;

public class IndicesLineSegment extends IndicesSegmentGenerator {

	private AnchorPoint a;
	private AnchorPoint b;
	private LineArea area;
	private Shape shape;

	/**
	 * This constructor is package-private; the public one also sets the inherited renderingMode
	 * after it runs.
	 */
	IndicesLineSegment(AnchorPoint a, AnchorPoint b) {

		super(SEGMENT_PRIORITY);	
		
		this.a = a;
		this.b = b;

		area = new LineArea( a.pos(), b.pos() );
	}

	public IndicesLineSegment(AnchorPoint a, AnchorPoint b, RenderingMode renderingMode) {

		this(a, b);
		this.renderingMode = renderingMode;
	}

	@Override
	public Vector2 valueAt( float t, Vector2 out ) {
		
		// The line vector is read on every call, so it follows the anchors' current positions. For
		// a=(0,0), b=(4,2) and t=0.5, the result is (2,1); t=0 gives a and t=1 gives b.
		float dx = b.pos().x - a.pos().x;
		float dy = b.pos().y - a.pos().y;
		
		out.set( a.pos().x + dx * t, a.pos().y + dy * t );
		
		return out;
	}

	@Override
	public Vector2 derivativeAt( float t, Vector2 out ) {

		// A straight segment does not provide a derivative; any caller that asks for one gets an
		// exception.
		throw new UnsupportedOperationException();
	}

	@Override
	public void update() {
	}

	@Override
	public ISegment getForwardSegment() {

		return getB().getB();
	}

	@Override
	public ISegment getBackwardSegment() {

		return getA().getA();
	}

	@Override
	public AnchorPoint getA() {

		return a;
	}

	@Override
	public AnchorPoint getB() {

		return b;
	}

	@Override
	public LineArea getArea() {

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

}
