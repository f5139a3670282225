package edu.obsafen.scivi.model.helper;

/**
 * Finds all roots of a polynomial with the Jenkins-Traub three-stage
 * algorithm: a no-shift stage, a fixed-shift stage and a variable-shift
 * stage find one root, which is then deflated from the polynomial.
 * The arithmetic is complex, so complex roots are found as well.
 */
public class EquationSolveJenkinTraub {

	/**
	 * The double machine epsilon, 2^-52; the near-zero and convergence tests are relative to it.
	 */
	private static final double EPS = 2.220446049250313e-16;

	// rotation of the fixed shift between two tries: 94 degrees
	private static final double ROTATION = Math.toRadians(94);

	/**
	 * Only static methods; no instances.
	 */
	private EquationSolveJenkinTraub() {
		// empty
	}

	/**
	 * Solves the polynomial coeff[0] + coeff[1] x + ... + coeff[n] x^n.
	 * 
	 * @param coeff
	 *            coefficients, coeff[i] multiplies x^i
	 * @return {real parts, imaginary parts}, one entry per root of the
	 *         polynomial of the degree of its highest non-zero coefficient
	 */
	public static double[][] polySolve(double[] coeff) {
		// Trailing zero coefficients lower the degree. All zeros gives n = 0 and no roots; an
		// empty array gives a negative array size and throws.
		int n = coeff.length - 1;
		while (n > 0 && coeff[n] == 0) {
			n--;
		}
		double[] zeror = new double[n];
		double[] zeroi = new double[n];
		int found = 0;

		// roots at zero
		while (found < n && coeff[found] == 0) {
			found++;
		}
		int deg = n - found;

		// monic polynomial in descending powers
		double[] pr = new double[deg + 1];
		// The coefficients are real, so the imaginary parts start as zeros.
		double[] pi = new double[deg + 1];
		for (int i = 0; i <= deg; i++) {
			// Dropping the lowest found coefficients divides by x^found. Example: {0, 0, -1, 0, 1}
			// becomes pr = {1, 0, -1}, that is x^2 - 1.
			pr[i] = coeff[n - i] / coeff[n];
		}

		double[] root = new double[2];
		while (deg > 1) {
			if (!findRoot(pr, pi, deg, root)) {
				throw new ArithmeticException("No convergence");
			}
			zeror[found] = root[0];
			zeroi[found] = root[1];
			found++;
			// deflate: the quotient replaces the polynomial
			double[] qr = new double[deg];
			double[] qi = new double[deg];
			// The quotient keeps the leading 1, so the polynomial stays monic; the remainder
			// p(root) is dropped.
			evaluate(pr, pi, deg, root[0], root[1], qr, qi);
			pr = qr;
			pi = qi;
			deg--;
		}
		if (deg == 1) {
			// Monic linear x + pr[1], so its root is -pr[1].
			zeror[found] = -pr[1];
			zeroi[found] = -pi[1];
		}
		return new double[][] { zeror, zeroi };
	}

	/**
	 * Evaluates the polynomial p of the given degree at s by Horner's rule.
	 * 
	 * @param qr
	 *            real parts of the quotient of p by (x - s), if not null
	 * @param qi
	 *            imaginary parts of that quotient
	 * @return {real, imaginary} value of p(s)
	 */
	private static double[] evaluate(double[] pr, double[] pi, int deg,
			double sr, double si, double[] qr, double[] qi) {
		double vr = pr[0];
		double vi = pi[0];
		for (int i = 1; i <= deg; i++) {
			if (qr != null) {
				// A quotient coefficient is the Horner value before pr[i] is added, so the final
				// value is the remainder p(s).
				qr[i - 1] = vr;
				qi[i - 1] = vi;
			}
			double t = vr * sr - vi * si + pr[i];
			vi = vr * si + vi * sr + pi[i];
			vr = t;
		}
		return new double[] { vr, vi };
	}

	/**
	 * Finds one root of the monic polynomial p of degree deg > 1.
	 * 
	 * @param root
	 *            receives {real, imaginary} part of the root
	 * @return true if the variable-shift stage converged
	 */
	private static boolean findRoot(double[] pr, double[] pi, int deg,
			double[] root) {
		// stage 1, no shift: h starts as p' / deg
		double[] hr = new double[deg];
		double[] hi = new double[deg];
		for (int i = 0; i < deg; i++) {
			// pr[i] multiplies x^(deg-i), so p' has (deg-i) pr[i] there; dividing by deg makes h
			// monic.
			hr[i] = pr[i] * (deg - i) / deg;
			hi[i] = pi[i] * (deg - i) / deg;
		}
		for (int k = 0; k < 5; k++) {
			nextH(pr, pi, deg, hr, hi, 0, 0);
		}

		// lower bound of the moduli of the roots
		double[] moduli = new double[deg + 1];
		for (int i = 0; i <= deg; i++) {
			moduli[i] = Math.hypot(pr[i], pi[i]);
		}
		// The product of the root moduli is |p_deg|, so their geometric mean is the start, above
		// the bound sought.
		double bound = Math.exp(Math.log(moduli[deg]) / deg);
		double step;
		do {
			// Newton step on sum of |p_i| x^(deg-i) - |p_deg|, from above
			double f = 0;
			double df = 0;
			for (int i = 0; i < deg; i++) {
				// df and f are built in one Horner pass; df ends as the derivative.
				df = df * bound + f;
				f = f * bound + moduli[i];
			}
			df = df * bound + f;
			f = f * bound - moduli[deg];
			step = f / df;
			bound -= step;
		} while (Math.abs(step) > 0.005 * bound);

		// stage 2, fixed shifts on a circle of that radius
		double angle = Math.toRadians(45);
		for (int shift = 1; shift <= 20; shift++) {
			angle += ROTATION;
			double sr = bound * Math.cos(angle);
			double si = bound * Math.sin(angle);
			if (fixedShift(pr, pi, deg, hr, hi, sr, si, 10 * shift, root)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Next h polynomial for the shift s: (h(x) - h(s) / p(s) p(x)) / (x - s),
	 * scaled to be monic.
	 * 
	 * @return the correction t = -p(s) / h(s) of the new h, or null where h(s)
	 *         is (near) zero
	 */
	private static double[] nextH(double[] pr, double[] pi, int deg,
			double[] hr, double[] hi, double sr, double si) {
		double[] qpr = new double[deg];
		double[] qpi = new double[deg];
		// h has degree deg - 1, so its quotient has deg - 1 coefficients.
		double[] qhr = new double[deg - 1];
		double[] qhi = new double[deg - 1];
		double[] pv = evaluate(pr, pi, deg, sr, si, qpr, qpi);
		double[] hv = evaluate(hr, hi, deg - 1, sr, si, qhr, qhi);
		double[] t = correction(pv, hv, hr, hi, deg);
		for (int i = deg - 1; i > 0; i--) {
			if (t != null) {
				hr[i] = t[0] * qhr[i - 1] - t[1] * qhi[i - 1] + qpr[i];
				hi[i] = t[0] * qhi[i - 1] + t[1] * qhr[i - 1] + qpi[i];
			} else {
				// Where h(s) is near zero the new h is h / (x - s), one degree lower, so its
				// leading coefficient becomes 0.
				hr[i] = qhr[i - 1];
				hi[i] = qhi[i - 1];
			}
		}
		hr[0] = t != null ? qpr[0] : 0;
		hi[0] = t != null ? qpi[0] : 0;
		return correction(pv, evaluate(hr, hi, deg - 1, sr, si, null, null),
				hr, hi, deg);
	}

	/**
	 * @return -pv / hv, or null where hv is (near) zero
	 */
	private static double[] correction(double[] pv, double[] hv, double[] hr,
			double[] hi, int deg) {
		double hm = Math.hypot(hv[0], hv[1]);
		// Near zero is measured against the constant term of h, to avoid dividing by a value lost
		// in rounding.
		if (hm <= 10 * EPS * Math.hypot(hr[deg - 1], hi[deg - 1])) {
			return null;
		}
		// Complex division by the conjugate: -(a + bi) / (c + di) = -((ac + bd) + (bc - ad)i) /
		// (c^2 + d^2).
		double d = hv[0] * hv[0] + hv[1] * hv[1];
		return new double[] { -(pv[0] * hv[0] + pv[1] * hv[1]) / d,
				-(pv[1] * hv[0] - pv[0] * hv[1]) / d };
	}

	/**
	 * Stage 2: iterates h with the fixed shift s; once the root estimates
	 * settle, stage 3 is tried from there.
	 */
	private static boolean fixedShift(double[] pr, double[] pi, int deg,
			double[] hr, double[] hi, double sr, double si, int iterations,
			double[] root) {
		double[] t = null;
		boolean passed = false;
		boolean test = true;
		for (int j = 1; j <= iterations; j++) {
			double[] old = t;
			t = nextH(pr, pi, deg, hr, hi, sr, si);
			// No test without two corrections to compare, once testing is off, or on the last
			// iteration, which falls to stage 3 below anyway.
			if (t == null || old == null || !test || j == iterations) {
				continue;
			}
			double zr = sr + t[0];
			double zi = si + t[1];
			// Consecutive corrections must differ by less than half the estimate's modulus on two
			// successive iterations.
			if (Math.hypot(t[0] - old[0], t[1] - old[1]) < 0.5 * Math.hypot(zr, zi)) {
				if (passed) {
					// Stage 3 changes h in place; the copies restore it if stage 3 fails.
					double[] savedR = hr.clone();
					double[] savedI = hi.clone();
					if (variableShift(pr, pi, deg, hr, hi, zr, zi, root)) {
						return true;
					}
					// stage 3 failed: go on with the fixed shift
					System.arraycopy(savedR, 0, hr, 0, deg);
					System.arraycopy(savedI, 0, hi, 0, deg);
					// Stage 3 is not tried again from within this loop.
					test = false;
				} else {
					passed = true;
				}
			} else {
				passed = false;
			}
		}
		// Without a correction, stage 3 starts from the shift itself.
		return variableShift(pr, pi, deg, hr, hi, sr + (t == null ? 0 : t[0]),
				si + (t == null ? 0 : t[1]), root);
	}

	/**
	 * Stage 3: the shift moves to each new root estimate until p(s) is
	 * within the rounding error of its evaluation.
	 */
	private static boolean variableShift(double[] pr, double[] pi, int deg,
			double[] hr, double[] hi, double sr, double si, double[] root) {
		for (int i = 0; i < 20; i++) {
			double[] pv = evaluate(pr, pi, deg, sr, si, null, null);
			// bound of the rounding error of the evaluation
			double s = Math.hypot(sr, si);
			double err = 0;
			for (int k = 0; k <= deg; k++) {
				// Horner sum of |p_k| |s|^(deg-k), a bound on the rounding error of p(s).
				err = err * s + Math.hypot(pr[k], pi[k]);
			}
			if (Math.hypot(pv[0], pv[1]) <= 20 * EPS * err) {
				root[0] = sr;
				root[1] = si;
				return true;
			}
			double[] t = nextH(pr, pi, deg, hr, hi, sr, si);
			// A null correction keeps the shift, but h has changed, so the next step can differ.
			if (t != null) {
				sr += t[0];
				si += t[1];
			}
		}
		return false;
	}
}
