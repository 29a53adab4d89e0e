/* Stand-in for GeoTools/OpenGIS (not GeoTools code): the members midas.visual calls. */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

/**
 * Places a label along its line: at the initial gap (pixels from the line's start), shifted by
 * the perpendicular offset (pixels, positive = left of the line's direction), rotated along the
 * line when aligned. The renderer draws one label per line: gap and repeated are kept only.
 */
public class LinePlacement {

	private final Expression perpendicularOffset;
	private Expression initialGap, gap;
	private boolean aligned, repeated;

	public LinePlacement(Expression perpendicularOffset) {
		this.perpendicularOffset = perpendicularOffset;
	}

	public Expression getPerpendicularOffset() {
		return perpendicularOffset;
	}

	public Expression getInitialGap() {
		return initialGap;
	}

	public void setInitialGap(Expression initialGap) {
		this.initialGap = initialGap;
	}

	public void setGap(Expression gap) {
		this.gap = gap;
	}

	public boolean isAligned() {
		return aligned;
	}

	public void setAligned(boolean aligned) {
		this.aligned = aligned;
	}

	public void setRepeated(boolean repeated) {
		this.repeated = repeated;
	}
}
