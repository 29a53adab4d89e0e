package midas.visual.util;

/**
 * Axis tick search by the extended Wilkinson algorithm (Talbot, Lin and Hanrahan, "An Extension of
 * Wilkinson's Algorithm for Positioning Tick Labels on Axes", 2010): among steps q * j * base^z it
 * picks the tick range that scores best on simplicity, coverage, density and legibility.
 */
public class XWilkinson {

	/** Nice step seeds, preferred first. */
	private final double[] Q;
	private final double base;
	/** Weights of simplicity, coverage, density and legibility. */
	private final double[] w;
	/** Whether the ticks must enclose the data range. */
	private boolean loose;

	private static final double EPS = 1e-10;

	public XWilkinson(double[] Q, double base, double[] w, boolean loose) {
		this.Q = Q;
		this.base = base;
		this.w = w;
		this.loose = loose;
	}

	/**
	 * Decimal steps that divide a degree evenly: 1, 5, 2 and 2.5 times a power of ten.
	 */
	public static XWilkinson forDegrees() {
		return new XWilkinson(new double[] { 1, 5, 2, 2.5 }, 10, new double[] { 0.25, 0.2, 0.5, 0.05 }, false);
	}

	public void setLoose(boolean loose) {
		this.loose = loose;
	}

	/**
	 * Best labelling of the data range [dmin, dmax] with about m ticks, or null when none is found.
	 */
	public Label search(double dmin, double dmax, int m) {
		Label best = null;
		// Only scores above -2 are kept, so null comes back when no candidate beats it.
		double bestScore = -2;
		int n = Q.length;
		// j grows until even its best possible score cannot beat the best found. These loops end
		// only through the upper-bound breaks.
		for (int j = 1; j < Integer.MAX_VALUE; j++) {
			boolean stop = false;
			for (int qi = 0; qi < n; qi++) {
				double q = Q[qi];
				double sm = simplicityMax(qi, n, j);
				// This is the bound with coverage, density and legibility all at 1. A larger j
				// only lowers simplicity, so losing here ends the whole search.
				if (w[0] * sm + w[1] + w[2] + w[3] < bestScore) {
					stop = true;
					break;
				}
				for (int k = 2; k < Integer.MAX_VALUE; k++) {
					double dm = densityMax(k, m);
					// The density bound falls as k passes m, so larger k cannot win either.
					if (w[0] * sm + w[1] + w[2] * dm + w[3] < bestScore)
						break;
					// dmax must exceed dmin, because an empty range makes delta 0 and its
					// logarithm is not finite. Example: range 10, k=2, j=1, q=1 gives delta 3.33,
					// z=1 and a step of 10.
					double delta = (dmax - dmin) / (k + 1) / j / q;
					for (int z = (int) Math.ceil(Math.log(delta) / Math.log(base)); z < Integer.MAX_VALUE; z++) {
						double step = j * q * Math.pow(base, z);
						double cm = coverageMax(dmin, dmax, step * (k - 1));
						if (w[0] * sm + w[1] * cm + w[2] * dm + w[3] < bestScore)
							break;
						// Starts count in units of step / j. The first start ends its last tick on
						// the step multiple at or below dmax; the last start begins on the
						// multiple at or above dmin.
						long minStart = (long) (Math.floor(dmax / step) * j - (k - 1) * j);
						long maxStart = (long) (Math.ceil(dmin / step) * j);
						for (long start = minStart; start <= maxStart; start++) {
							double lmin = start * (step / j);
							double lmax = lmin + step * (k - 1);
							if (loose && (lmin > dmin || lmax < dmax))
								continue;
							double s = simplicity(qi, n, j, lmin, lmax, step);
							double c = coverage(dmin, dmax, lmin, lmax);
							double g = density(k, m, dmin, dmax, lmin, lmax);
							// Legibility is taken as 1 for every labelling, so w[3] shifts all
							// scores equally.
							double score = w[0] * s + w[1] * c + w[2] * g + w[3];
							if (score > bestScore) {
								bestScore = score;
								best = new Label(lmin, lmax, step, score, dmin, dmax);
							}
						}
					}
				}
			}
			if (stop)
				break;
		}
		return best;
	}

	private static double simplicity(int qi, int n, int j, double lmin, double lmax, double step) {
		double rem = Math.abs(lmin % step);
		// Zero counts only if it lies within the ticks and on a tick. A remainder just under step
		// also counts, to allow for floating-point rounding.
		boolean zero = lmin <= 0 && lmax >= 0 && (rem < EPS || step - rem < EPS);
		// Example with the degree seeds (n=4): q=5 is qi=1, so j=1 gives 1 - 1/3 - 1 = -0.33, plus
		// 1 when zero is a tick.
		return 1 - qi / (n - 1.0) - j + (zero ? 1 : 0);
	}

	private static double simplicityMax(int qi, int n, int j) {
		return 1 - qi / (n - 1.0) - j + 1;
	}

	private static double coverage(double dmin, double dmax, double lmin, double lmax) {
		double range = dmax - dmin;
		// Example: data 0..10 labelled 0..12 gives 1 - 0.5 * (4 + 0) / 1 = -1.
		return 1 - 0.5 * (Math.pow(dmax - lmax, 2) + Math.pow(dmin - lmin, 2)) / Math.pow(0.1 * range, 2);
	}

	private static double coverageMax(double dmin, double dmax, double span) {
		double range = dmax - dmin;
		if (span <= range)
			return 1;
		double half = (span - range) / 2;
		// For a fixed span, the best case splits the overhang evenly over both ends.
		return 1 - 0.5 * (2 * half * half) / Math.pow(0.1 * range, 2);
	}

	private static double density(int k, int m, double dmin, double dmax, double lmin, double lmax) {
		double r = (k - 1) / (lmax - lmin);
		double rt = (m - 1) / (Math.max(lmax, dmax) - Math.min(dmin, lmin));
		// This is 1 when tick density matches the target, and it falls as the ratio departs either
		// way.
		return 2 - Math.max(r / rt, rt / r);
	}

	private static double densityMax(int k, int m) {
		// m must be at least 2, since m - 1 divides here. Below m ticks density can still reach 1.
		return k >= m ? 2 - (k - 1.0) / (m - 1.0) : 1;
	}

	/**
	 * A tick labelling: ticks from min to max by step, its score, and the data range it labels.
	 */
	public static class Label {
		private double min;
		private double max;
		private double step;
		private double score;
		private double dmin;
		private double dmax;

		public Label(double min, double max, double step, double score, double dmin, double dmax) {
			this.min = min;
			this.max = max;
			this.step = step;
			this.score = score;
			this.dmin = dmin;
			this.dmax = dmax;
		}

		public double getMin() {
			return min;
		}

		public void setMin(double min) {
			this.min = min;
		}

		public double getMax() {
			return max;
		}

		public double getStep() {
			return step;
		}

		public double getDmin() {
			return dmin;
		}
	}
}
