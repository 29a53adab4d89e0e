package midas.visual.contour;

import java.util.List;

/**
 * A closed contour traced by {@link MarchingSquares}: the cell it starts from and the ladder steps
 * that lead back to it. The Y origin is stored negated, as the tracer hands it over.
 */
public class Path {

	private final int originX;
	private final int originY;
	private final List<LadderDirection> directions;

	public Path(int originX, int originY, List<LadderDirection> directions) {
		this.originX = originX;
		this.originY = originY;
		// The list is kept as given, not copied.
		this.directions = directions;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		// Returned as stored, still negated; negate it again to get the cell's row.
		return originY;
	}

	List<LadderDirection> getDirections() {
		return directions;
	}
}
