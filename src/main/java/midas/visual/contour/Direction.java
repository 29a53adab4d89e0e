package midas.visual.contour;

/**
 * Eight-way step between the midpoints of two consecutive cell edges of a traced contour, in screen
 * coordinates (y down). Each step is half the sum of the two ladder steps it joins, so the steps of
 * a closed ladder path add up to zero and the polygon closes.
 */
enum Direction {
	/**
	 * E.g. NE joins an N step (0,-1) and an E step (1,0): half their sum is (0.5,-0.5).
	 */
	N(0, -1), NE(0.5, -0.5), E(1, 0), SE(0.5, 0.5), S(0, 1), SW(-0.5, 0.5), W(-1, 0), NW(-0.5, -0.5);

	final double screenX;
	final double screenY;

	Direction(double screenX, double screenY) {
		this.screenX = screenX;
		this.screenY = screenY;
	}
}
