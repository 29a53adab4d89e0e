package midas.visual.contour;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import midas.core.catalog.grid.INumericGrid2D;

/**
 * Traces iso-lines of a grid using the marching squares algorithm.
 */

public class MarchingSquares {

	private INumericGrid2D grid;

	/**
	 * direction 2d for a pair of ladder directions
	 */
	private static Direction ladder2dir[] = new Direction[16];
	/**
	 * This marks cells already walked by a traced path, so contours() does not start the same loop
	 * again; each call of contours() starts with none marked.
	 */
	boolean[][] visited;

	public MarchingSquares(INumericGrid2D grid) {
		this.grid = grid;
		this.visited = new boolean[grid.ni()][grid.nj()];
	}

	/**
	 * Start coordinates are clamped to the grid. No visited array is passed, so cells are not
	 * marked.
	 */
	public Path contour(int initialX, int initialY, double threshold) {
		int initx = initialX;
		int inity = initialY;
		if (initx < 0)
			initx = 0;
		if (initx > grid.ni())
			initx = grid.ni();
		if (inity < 0)
			inity = 0;
		if (inity > grid.nj())
			inity = grid.nj();

		return scan(initx, inity, threshold, null);
	}
	
	/**
	 * Indexed by the 4-bit cell state from state(). State 15 has no entry; scan() returns early
	 * when the start cell is 0 or 15.
	 */
	LadderDirection[] statesMap = {
		LadderDirection.N, LadderDirection.N, LadderDirection.E, LadderDirection.E,
		LadderDirection.W, LadderDirection.N, LadderDirection.E, LadderDirection.E,
		LadderDirection.S, LadderDirection.S, LadderDirection.S, LadderDirection.S,
		LadderDirection.W, LadderDirection.N, LadderDirection.W,			
	};
	static {
		// The same direction twice is a straight move; perpendicular pairs give diagonals.
		ladder2dir[LadderDirection.N.bitmask | LadderDirection.N.bitmask] = Direction.N; 
		ladder2dir[LadderDirection.N.bitmask | LadderDirection.E.bitmask] = Direction.NE; 
		ladder2dir[LadderDirection.N.bitmask | LadderDirection.W.bitmask] = Direction.NW; 
		ladder2dir[LadderDirection.E.bitmask | LadderDirection.E.bitmask] = Direction.E; 
		ladder2dir[LadderDirection.E.bitmask | LadderDirection.S.bitmask] = Direction.SE; 
		ladder2dir[LadderDirection.S.bitmask | LadderDirection.S.bitmask] = Direction.S; 
		ladder2dir[LadderDirection.S.bitmask | LadderDirection.W.bitmask] = Direction.SW; 
		ladder2dir[LadderDirection.W.bitmask | LadderDirection.W.bitmask] = Direction.W; 
	}

	/**
	 * Loop over the field and call this method for each point that does not belong 
	 * to some of the paths that have been calculated
	 */
	
	private Path scan(int initx, int inity, double threshold, boolean[][] visited) {

		// Bits are set for corners >= threshold: 1 is (x,y), 2 is (x+1,y), 4 is (x,y+1), 8 is
		// (x+1,y+1).
		int initialValue = state(initx, inity, threshold);

		// cells entirely below or entirely above the threshold have no boundary
		if (initialValue == 0 || initialValue == 15)
			return null;

		ArrayList<LadderDirection> dirs = new ArrayList<>();

		int x = initx;
		int y = inity;
		LadderDirection previous = null;
		do {

			if (visited != null) {				
				visited[x][y] = true;
			}

			int state = state(x, y, threshold);

			LadderDirection dir = statesMap[state];

			// saddle cells: the step depends on the direction we came from
			if (state == 6 && previous == LadderDirection.N) {
				dir = LadderDirection.W;
			} else if (state == 9 && previous == LadderDirection.E) {
				dir = LadderDirection.N;
			}

			dirs.add(dir);
			x += dir.screenX;
			y += dir.screenY;
			previous = dir;

		} while (x != initx || y != inity);

		// y is stored negated, and buildShape negates it back.
		return new Path(initx, -inity, dirs);
	}

	private int state(int x, int y, double t) {
		return (isSet(x, y, t) ? 1 : 0) |
               (isSet(x + 1, y, t) ? 2 : 0) |
               (isSet(x, y +1, t) ? 4 : 0) |
               (isSet(x+1, y +1, t) ? 8 : 0);
	}
	
	private boolean isSet(int x, int y, double threshold) {
		double elem = grid.at(x, y);		
		if (elem >= threshold) return true;					
		return false;
	}
	
	public List<List<Vector2>> contours(double threshold) {
		ArrayList<Path> paths = new ArrayList<>();		
		visited = new boolean[grid.ni()][grid.nj()];
		// Stops one short on each axis because state() reads x+1 and y+1.
		for (int i = 0; i < grid.ni() - 1; i++) {
			for (int j = 0; j < grid.nj() - 1; j++) {
				if (!visited[i][j]) {
					Path path = scan(i, j, threshold, visited);
					if (path != null) {
						paths.add(path);
					}
				}
			}
		}
		return paths.stream().map(this::buildShape).collect(Collectors.toList());
	}
	
	private Direction ladderToDir(LadderDirection dir1, LadderDirection dir2) {
		return ladder2dir[dir1.bitmask | dir2.bitmask];
	}
	
	private List<Vector2> buildShape(Path path) {
		List<LadderDirection> dirs = path.getDirections();
		
		ArrayList<Direction> dirs8 = new ArrayList<>();
		// combine each pair of consecutive ladder directions into an 8-way direction
		dirs.stream().reduce((prev, dir) -> {
			Direction dir8 = ladderToDir(prev, dir);
			dirs8.add(dir8);
			return dir;
		});
		// The last-to-first pair closes the loop, so dirs8 has as many entries as dirs.
		dirs8.add(ladderToDir(dirs.get(dirs.size() - 1), dirs.get(0)));
		
		// path is a closed loop starting at its origin cell
		Vector2 center = new Vector2(path.getOriginX() + 0.5f, -path.getOriginY() + 0.5f);
        
        // The start is the cell centre moved half a step along the first direction, which is the
        // midpoint of the edge the path leaves through.
        Vector2 origin = new Vector2(center.x + 0.5f * dirs.get(0).screenX, center.y + 0.5f * dirs.get(0).screenY);
        Vector2 cursor = new Vector2(origin.x, origin.y);
        
		ArrayList<Vector2> verts = new ArrayList<>();
		verts.add(new Vector2(cursor.x, cursor.y));
        for (Direction d: dirs8) {
        	cursor.x = (float) (cursor.x + d.screenX);
        	cursor.y = (float) (cursor.y + d.screenY);
        	// This yields dirs8.size() + 1 vertices, and the last one is expected to coincide with
        	// the origin.
        	verts.add(new Vector2(cursor.x, cursor.y));
        }		
        return verts;
	}
}
