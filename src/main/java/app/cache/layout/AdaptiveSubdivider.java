package app.cache.layout;

public class AdaptiveSubdivider {
    public boolean notInitialized = false;
    public Node[] bValues;
    public boolean isInfinite = false;
    // Must be true for subdivide() to run; otherwise it returns result code 2
    public volatile boolean cancelled;
    public int[] openIndex;
    public int[] commaCount;
    public int balance;
    public String expression;
    public int[] closeIndex;

    public SolveResult extrapolate(int startIdx, int endIdx, Complex sample, Complex direction) {
        if (direction.re == 0.0 && direction.im == 0.0 || !direction.isFinite()) {
            SolveResult r = new SolveResult(1); r.value.message = "无效的方向值"; return r;
        }
        double mag = direction.conjugate().re;
        // Small step of length 1e-5 along the normalised direction
        Complex dir = new Complex(direction.re / mag * 0.00001, direction.im / mag * 0.00001);
        SolveResult result = approach(startIdx, endIdx, sample, dir);
        if (result.isSuccess()) return result;
        return new SolveResult(result.value);
    }

    public SolveResult solve() {
        // Sets cancelled to true, which subdivide requires before it does any work.
        cancelled = true; isInfinite = false; notInitialized = false;
        if (balance != 0) { SolveResult r = new SolveResult(1); r.value.message = "括号不匹配"; return r; }
        openIndex = new int[expression.length()];
        bValues = new Node[expression.length()];
        for (int i = 0; i < bValues.length; i++) { bValues[i] = new Node(); openIndex[i] = -1; }
        // The imaginary NaN marks the starting value passed to parseRange.
        return parseRange(0, expression.length() - 1, new Complex(0.0, Double.NaN));
    }

    // Splits [start, end] in two, adds up both halves and recurses until the change against
    // nodeValue is below the tolerance or the depth limit of 20 is reached.
    public SolveResult subdivide(int startIdx, int endIdx, Complex start, Complex end, Complex nodeValue, double tolerance, int depth) {
        double xStart = start.re;

        if (!cancelled) {
            return new SolveResult(2);
        }

        if (Double.isInfinite(xStart)) {
            SolveResult r = new SolveResult(1); r.value = new Complex(0.0); return r;
        }

        Complex mid;
        if (Double.isInfinite(end.re)) {
            double x = Math.abs(xStart);
            // Starts beyond 100000 in magnitude, or NaN, give result code -1 with value zero.
            if (!(x <= 100000.0)) {
                SolveResult r = new SolveResult(-1); r.value = new Complex(0.0); return r;
            }
            double exp2x = 2.0 * x;
            // Below 1 the step uses exp(2x); otherwise it grows linearly, the factor being e
            // squared, so x = 3 gives about 22.17.
            double expX = exp2x < 1.0 ? Math.exp(exp2x) : 7.3890560989306495 * x;
            mid = end.re > 0.0 ? new Complex(expX, start.im) : new Complex(-expX, start.im);
        } else {
            mid = new Complex((start.re + end.re) / 2.0, (start.im + end.im) / 2.0);
        }

        // Both halves are sampled before any check, so each level costs two sampleCurve calls even
        // when the first half already fails.
        Complex midNodeValue = sampleCurve(startIdx, endIdx, start, mid);
        Complex endNodeValue = sampleCurve(startIdx, endIdx, mid, end);

        Complex sum = new Complex(0.0);
        if (midNodeValue.isFinite()) sum = Complex.sum(sum, midNodeValue);
        if (endNodeValue.isFinite()) sum = Complex.sum(sum, endNodeValue);
        Complex diff = Complex.multiply(nodeValue, sum);

        // Recursion continues unless diff is NaN and its modulus is under 200 times the tolerance;
        // only that case returns the plain sum.
        if (!diff.isNaN() || !(diff.modulus() < 200.0 * tolerance)) {
            // At depth 20 the current sum is returned as is, and isInfinite is set once the
            // conjugate's real part of diff exceeds 1000 times the tolerance.
            if (depth >= 20) {
                SolveResult r = new SolveResult(sum);
                if (!isInfinite && diff.conjugate().re > 1000.0 * tolerance) isInfinite = true;
                return r;
            }

            // Each half gets a quarter of the tolerance, so at depth d it is tolerance / 4^d.
            Complex total = Complex.sum(
                    subdivide(startIdx, endIdx, start, mid, midNodeValue, tolerance / 4.0, depth + 1).value,
                    subdivide(startIdx, endIdx, mid, end, endNodeValue, tolerance / 4.0, depth + 1).value
            );
            return new SolveResult(total);
        }
        return new SolveResult(sum);
    }

}
