package app.calc.core.core.numeric.integral;

/**
 * 复数区间上的数值积分
 */
public class AdaptiveSubdivider {

    public String exprKey;

    public static final double[] nodes2 = {
        0.0,
        0.20119409399743451, 0.3941513470775634, 0.5709721726085388, 0.7244177313601701,
        0.8482065834104272, 0.937273392400706, 0.9879925180204854
    };

    public Complex[] nodes;
    public boolean overflowed = false;

    public ParseResult solveBounded(int start, int end, Complex a, Complex b) {
        // 检查无效的下界
        if (a.isInvalid()) {
            ParseResult result = new ParseResult(1);
            result.value.closeIndex = "无效的下界";
            return result;
        }

        // 检查无效的上界
        if (b.isInvalid()) {
            ParseResult result = new ParseResult(1);
            result.value.closeIndex = "无效的上界";
            return result;
        }

        ParseResult prBegin = parseRange(start, end, a);
        // A successful parseRange result is returned as is, before any integration.
        if (prBegin.isSuccess()) return prBegin;

        if (Double.isInfinite(a.re)) {
            if (Double.isInfinite(b.re)) {
                // Infinite or NaN imaginary parts count as 0 here, so the split point stays
                // finite.
                double imMid = (Complex.isFinite(a.im) ? a.im : 0) + (Complex.isFinite(b.im) ? b.im : 0);
                imMid /= 2;
                // Both real parts are infinite, so the range is split at real part 0 and each half
                // has one finite end.
                ParseResult result1 = solveBounded(start, end, a, new Complex(0, imMid));
                ParseResult result2 = solveBounded(start, end, new Complex(0, imMid), b);
                return new ParseResult(Complex.add(result1.value, result2.value));
            } else {
                // 交换上下界后取相反数
                ParseResult result = solveBounded(start, end, b, a);
                Complex swapped = result.value;
                return new ParseResult(new Complex(-swapped.re, -swapped.im));
            }
        }

        // This starts at depth 0 with a tolerance of 1e-16.
        return integrate(start, end, a, b, sampleCurve(start, end, a, b), 1.0000000000000001e-16, 0);
    }

    public final ParseResult solveSubdivided(int start, int end, Complex a, Complex b) {
        boolean isDegenerate = a.isDegenerate();
        Complex bi1;
        Complex bi2;
        Complex bi3;
        Complex bi4;

        if (isDegenerate) {
            bi1 = Complex.add(a, b);
            bi2 = Complex.add(a, Complex.scale(b, scale));
            bi3 = Complex.midpoint(a, b);
            bi4 = Complex.midpoint(a, Complex.scale(b, scale));
        } else {
            // A zero b gives length 0, so ux and uy become NaN.
            double length = b.magnitude();
            double ux = b.re / length;
            double uy = b.im / length;
            bi1 = new Complex(ux, uy);
            bi2 = new Complex(bi1.re * 2, bi1.im * 2);
            bi3 = new Complex(bi1.re * 3, bi1.im * 3);
            bi4 = new Complex(bi1.re * 4, bi1.im * 4);
        }

        ParseResult pr1 = parseRange(start, end, bi1);
        if (pr1.isSuccess()) return pr1;

        ParseResult pr2 = parseRange(start, end, bi2);
        if (pr2.isSuccess()) return pr2;

        ParseResult pr3 = parseRange(start, end, bi3);
        if (pr3.isSuccess()) return pr3;

        ParseResult pr4 = parseRange(start, end, bi4);
        if (pr4.isSuccess()) return pr4;

        Complex v1 = pr1.value;
        Complex v2 = pr2.value;
        Complex v3 = pr3.value;
        Complex v4 = pr4.value;

        Complex result;
        if (isDegenerate) {
            Complex p1 = Complex.add(v1, v3);
            Complex p2 = Complex.add(v2, v4);
            p1 = Complex.scale(p1, alpha);
            p2 = Complex.scale(p2, beta);
            result = Complex.add(p1, p2);
        } else {
            // 用方向上 1、2、3、4 倍处的取值外推
            double aRe = (-v1.re + 24 * v2.re - 81 * v3.re + 64 * v4.re) / 6;
            double aIm = (-v1.im + 24 * v2.im - 81 * v3.im + 64 * v4.im) / 6;
            result = new Complex(aRe, aIm);
        }
        return new ParseResult(result);
    }

}
