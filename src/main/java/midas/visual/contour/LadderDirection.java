package midas.visual.contour;

enum LadderDirection {
	/**
	 * The bitmasks are distinct powers of two, so the OR of two directions identifies an unordered
	 * pair and fits in 0..15.
	 */
	E( 1, 0, 1), N( 0, 1, 2), W(-1, 0, 4), S( 0,-1, 8);

	final double SQRT_2 = Math.sqrt(2);

	/**
	 * coordinates in the plane Cartesian coordinates a(0,0), b(1,0), c(1,1),
	 * d(0,1) are used to enumerate cells; therefore, when drawing, y -> -y is
	 * applied
	 */
	int planeX;
	int planeY;
	int bitmask;
	
	// coordinates on the screen
	int screenX = planeX;
	/**
	 * The screen axis points down, so y is negated relative to the plane.
	 */
	int screenY = -planeY;
	// length is defined as points are connected with rectilinear lines, so for
	// diagonals length is lower
	double length;

	LadderDirection(int planeX, int planeY, int bitmask) {
		// Axis-aligned steps have length 1 and diagonals sqrt(2)/2. Every constant here is
		// axis-aligned, so length is 1.
		this.length = (planeX == 0 || planeY == 0) ? 1 : SQRT_2 * 0.5;
		this.planeX = planeX;
		this.planeY = planeY;
		this.screenX = planeX;
		this.screenY = -planeY;
		this.bitmask = bitmask;
	}
}
