package app.math.complex.complex.function.special;

public class AdaptiveSubdivider {
    public static final double[] weights = {
        0.2025782419255613, 0.19843148532711158, 0.1861610000155622, 0.16626920581699392,
        0.13957067792615432, 0.10715922046717194, 0.07036604748810812, 0.03075324199611727
    };

    public boolean finite = false;
    // while false, the loops below stop and report code 2
    public volatile boolean running;
    public int[] closeIndex;

    /**
     * Decrements start.re in place, so the caller's start is changed on return. Each pass takes
     * one unit off the larger real part (or off both when they are within 1 of each other) and
     * folds that factor into acc.
     */
    public Complex reduceBasis(Complex start, Complex target) {
        Complex t = Complex.subtract(start, target);
        Complex acc = new Complex(1.0);
        while (start.re > 1.0 && t.re > 1.0) {
            double sr = start.re;
            double tr = t.re;
            if (sr - tr >= 1.0) {
                acc = new Complex(sr * acc.re - acc.im * 0.0, acc.re * 0.0 + sr * acc.im);
                start.re -= 1.0;
            } else if (tr - sr >= 1.0) {
                acc = Complex.divide(acc, new Complex(tr));
                t.re -= 1.0;
            } else {
                double ratio = sr / tr;
                acc = new Complex(ratio * acc.re - acc.im * 0.0, acc.re * 0.0 + ratio * acc.im);
                start.re -= 1.0;
                t.re -= 1.0;
            }
            // Stops early so an overflowed or NaN product is returned as is.
            if (!acc.isFinite()) return acc;
            if (!running) {
                acc = new Complex();
                acc.errorCode = 2;
                return acc;
            }
        }
        // Any leftover gap between the reduced arguments is covered by a factorial ratio of the
        // remaining values.
        if (start.re != t.re || start.im != t.im) {
            Complex correction = Complex.divide(Complex.factorial(new Complex(start.re + 1.0, start.im)),
                                                Complex.factorial(new Complex(t.re + 1.0, t.im)));
            acc = Complex.multiply(correction, acc);
        }
        return acc;
    }

    public SolveResult locateVector(int lo, int hi, Complex intervalEnd, Complex stride) {
        SolveResult point = scale(lo, hi, Complex.subtract(intervalEnd, stride));
        if (point.isError()) return point;
        if (!point.value.isNaN()) return new SolveResult(-1);
        SolveResult mid = scale(lo, hi, Complex.add(intervalEnd, stride));
        if (mid.isError()) return mid;
        // central difference: (f(x + h) - f(x - h)) / 2h
        Complex secant = Complex.divide(Complex.subtract(mid.value, point.value),
                                        new Complex(stride.re * 2.0, stride.im * 2.0));
        return new SolveResult(secant);
    }

    public final SolveResult mutualRatio(Complex a, Complex b) {
        if (a.im != 0.0 || b.im != 0.0) return new SolveResult(3);
        double ax = a.re;
        double bx = b.re;
        SolveResult r = gcdReduce(a, b);
        if (r.code == 2) return r;
        // The product over the common divisor gives the common multiple, e.g. 4 and 6: 24 / 2 =
        // 12. Error code 2 is passed on unchanged.
        return new SolveResult(new Complex((ax * bx) / r.value.re));
    }

    public final SolveResult gcdReduce(Complex a, Complex b) {
        if (a.im != 0.0 || b.im != 0.0) return new SolveResult(3);
        double x = a.re;
        double y = b.re;
        // Repeated subtraction in place of a modulo, e.g. (12, 18) to (12, 6) to (6, 6), giving 6.
        // Each step checks running so a long run can be cancelled.
        while (x != y) {
            if (!running) return new SolveResult(2);
            if (x > y) {
                x -= y;
            } else {
                y -= x;
            }
        }
        return new SolveResult(new Complex(x));
    }

}
