/*
 * Implements complex arithmetic for the evaluator on two doubles, with an error code and message
 * that can travel with a result. Every method that yields a Complex builds a new one. Many of them
 * take a real-only path when the imaginary parts are zero, which avoids the extra rounding and
 * overflow of the general formulas. Trigonometry reads the global angleMode, and toString reads
 * SolveResult's global base and precision, so both must be set before evaluating or printing.
 */
package app.cache.layout;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A complex number of the evaluator, with the error code and message of the step that made it.
 * Trigonometric functions read their angle unit from {@link #angleMode}.
 */
public class Complex {
    /** 1: angles are in degrees; any other value: radians. */
    public static int angleMode = 2;

    public static final Complex E = new Complex(Math.E);
    public static final Complex PI = new Complex(Math.PI);
    public static final Complex I = new Complex(0.0, 1.0);
    public static final Complex INFINITY = new Complex(Double.POSITIVE_INFINITY);

    public double re;
    public double im;
    /** 0 for a value; otherwise the code of {@link SolveResult}. */
    public int errorCode;
    public String message;

    public Complex() {
        this(0.0, 0.0);
    }

    public Complex(double re) {
        this(re, 0.0);
    }

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    /** A decimal number written out, such as the digits of an exact factorial. */
    public Complex(String text) {
        // Parsed with Double.parseDouble, so a long digit string keeps only double precision, a
        // huge value becomes Infinity, and non-numeric text throws NumberFormatException.
        this(Double.parseDouble(text));
    }

    /** 1 for true, 0 for false. */
    public Complex(boolean value) {
        this(value ? 1.0 : 0.0);
    }

    public static boolean isFinite(double x) {
        return !Double.isNaN(x) && !Double.isInfinite(x);
    }

    public boolean isFinite() {
        return isFinite(re) && isFinite(im);
    }

    public boolean isNaN() {
        return Double.isNaN(re) || Double.isNaN(im);
    }

    public boolean isValid() {
        return !isNaN();
    }

    /** The modulus. */
    public double abs() {
        return Math.hypot(re, im);
    }

    /** The modulus as a (real) complex number. */
    public Complex norm() {
        return new Complex(abs());
    }

    /** The argument (phase) as a real complex number. */
    public Complex arg() {
        return new Complex(Math.atan2(im, re));
    }

    public static Complex add(Complex a, Complex b) {
        return new Complex(a.re + b.re, a.im + b.im);
    }

    public static Complex subtract(Complex a, Complex b) {
        return new Complex(a.re - b.re, a.im - b.im);
    }

    public static Complex multiply(Complex a, Complex b) {
        if (a.im == 0 && b.im == 0) return new Complex(a.re * b.re);
        return new Complex(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
    }

    public static Complex divide(Complex a, Complex b) {
        // Real operands divide directly, so b = 0 gives ±Infinity, or NaN for 0/0. The general
        // path squares the divisor into d, which can overflow: b = 1e200 + 1e-300i makes d
        // Infinity and the result 0.
        if (a.im == 0 && b.im == 0) return new Complex(a.re / b.re);
        double d = b.re * b.re + b.im * b.im;
        return new Complex((a.re * b.re + a.im * b.im) / d, (a.im * b.re - a.re * b.im) / d);
    }

    public static Complex negate(Complex a) {
        return new Complex(-a.re, -a.im);
    }

    /** a + b / 2: the middle of the step b from a. */
    public static Complex midpoint(Complex a, Complex b) {
        return new Complex(a.re + b.re / 2, a.im + b.im / 2);
    }

    public static Complex exp(Complex a) {
        double m = Math.exp(a.re);
        if (a.im == 0) return new Complex(m);
        return new Complex(m * Math.cos(a.im), m * Math.sin(a.im));
    }

    /** The principal natural logarithm. */
    public static Complex ln(Complex a) {
        if (a.im == 0 && a.re >= 0) return new Complex(Math.log(a.re));
        return new Complex(Math.log(a.abs()), Math.atan2(a.im, a.re));
    }

    public static Complex pow(Complex a, Complex b) {
        // Math.pow is used only when its result is real, meaning a base ≥ 0 or a whole exponent,
        // e.g. (−8)^3 = −512. (−8)^(1/3) instead goes through exp(b·ln a) to the principal root 1
        // + 1.732i.
        if (a.im == 0 && b.im == 0 && (a.re >= 0 || b.re == Math.rint(b.re))) {
            return new Complex(Math.pow(a.re, b.re));
        }
        // This line is reached with a zero base only when b has an imaginary part; there ln(0) =
        // −Infinity would make the exp path NaN.
        if (a.re == 0 && a.im == 0) return new Complex(0.0);
        return exp(multiply(b, ln(a)));
    }

    /** The principal square root. */
    public static Complex sqrt(Complex a) {
        if (a.im == 0 && a.re >= 0) return new Complex(Math.sqrt(a.re));
        double m = a.abs();
        double r = Math.sqrt((m + a.re) / 2);
        // The sign of im picks the half-plane, so −4 + 0i gives 2i but −4 with im = −0.0 gives
        // −2i.
        double i = Math.copySign(Math.sqrt((m - a.re) / 2), a.im);
        return new Complex(r, i);
    }

    private static double angle(double x) {
        // Mode 1 turns degrees into radians, so sin(30) uses π/6 and gives about 0.5. Any other
        // mode, the default 2 included, leaves x as radians.
        return angleMode == 1 ? Math.toRadians(x) : x;
    }

    public static Complex sin(Complex a) {
        double x = angle(a.re);
        if (a.im == 0) return new Complex(Math.sin(x));
        return new Complex(Math.sin(x) * Math.cosh(a.im), Math.cos(x) * Math.sinh(a.im));
    }

    public static Complex tan(Complex a) {
        double x = angle(a.re);
        if (a.im == 0) return new Complex(Math.tan(x));
        Complex s = new Complex(Math.sin(x) * Math.cosh(a.im), Math.cos(x) * Math.sinh(a.im));
        Complex c = new Complex(Math.cos(x) * Math.cosh(a.im), -Math.sin(x) * Math.sinh(a.im));
        return divide(s, c);
    }

    private static final double[] LANCZOS = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
            771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
            9.9843695780195716e-6, 1.5056327351493116e-7};

    /** The gamma function (Lanczos approximation, reflected for re < 1/2). */
    public static Complex gamma(Complex z) {
        // Whole z from 1 to 170 multiply 2·…·(z − 1), so z = 5 gives 24 = Γ(5), and z = 1 or 2
        // skip the loop and give 1.
        if (z.im == 0 && z.re == Math.rint(z.re) && z.re > 0 && z.re < 171) {
            double f = 1;
            for (int k = 2; k < z.re; k++) f *= k;
            return new Complex(f);
        }
        // For re < 1/2, 1 − z has re > 1/2, so the recursive call takes the integer or Lanczos
        // path and recursion stops after one level.
        if (z.re < 0.5) {
            // Γ(z) Γ(1 - z) = π / sin(πz)
            Complex sinPi = new Complex(Math.sin(Math.PI * z.re) * Math.cosh(Math.PI * z.im),
                    Math.cos(Math.PI * z.re) * Math.sinh(Math.PI * z.im));
            return divide(PI, multiply(sinPi, gamma(subtract(new Complex(1.0), z))));
        }
        // With x = z − 1, sum = c0 + Σ ck/(x + k) and t = x + 7.5, the result is √(2π) · t^(x +
        // 0.5) · e^(−t) · sum.
        Complex x = subtract(z, new Complex(1.0));
        Complex sum = new Complex(LANCZOS[0]);
        for (int k = 1; k < LANCZOS.length; k++) {
            sum = add(sum, divide(new Complex(LANCZOS[k]), add(x, new Complex(k))));
        }
        Complex t = add(x, new Complex(7.5));
        Complex r = multiply(new Complex(Math.sqrt(2 * Math.PI)), pow(t, add(x, new Complex(0.5))));
        return multiply(multiply(r, exp(negate(t))), sum);
    }

    /** z! as Γ(z + 1). */
    public static Complex factorial(Complex z) {
        return gamma(add(z, new Complex(1.0)));
    }

    /**
     * A real value in the output base with the output precision of {@link SolveResult}; any other
     * as "re+im*i". NaN in both parts is "nan+nan*i"; infinities are "Infinity" and "-Infinity".
     */
    @Override
    public String toString() {
        if (Double.isNaN(re) && Double.isNaN(im)) return "nan+nan*i";
        if (im == 0) return real(re);
        // Negative parts carry their own minus from real(), so 3 − 4i prints "3-4*i"; only a
        // positive or NaN imaginary part needs the added plus.
        return real(re) + (im > 0 || Double.isNaN(im) ? "+" : "") + real(im) + "*i";
    }

    private static String real(double x) {
        if (!isFinite(x)) return Double.toString(x);
        if (SolveResult.base != 10) return inBase(x, SolveResult.base, SolveResult.precision);
        double size = Math.abs(x);
        // Very large values and tiny nonzero values keep Double.toString's exponent form: with
        // precision 4, 1e-5 prints "1.0E-5".
        if (size >= 1e16 || size != 0 && size < Math.pow(10, -SolveResult.precision)) return Double.toString(x);
        // Rounds the exact binary value half-up and strips trailing zeros. toPlainString keeps 100
        // as "100" rather than "1E+2", and precision 4 shows 1/3 as "0.3333".
        BigDecimal d = new BigDecimal(x).setScale(SolveResult.precision, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    private static String inBase(double x, int base, int precision) {
        StringBuilder out = new StringBuilder(x < 0 ? "-" : "");
        double size = Math.abs(x);
        double whole = Math.floor(size);
        out.append(new BigDecimal(whole).toBigInteger().toString(base).toUpperCase());
        double fraction = size - whole;
        if (fraction > 0) out.append('.');
        // Digits are cut off, not rounded, and stop once the fraction is used up: 2.75 in base 2
        // with precision 4 gives "10.11", and 0.1 with precision 3 gives "0.000".
        for (int i = 0; i < precision && fraction > 0; i++) {
            fraction *= base;
            int digit = (int) Math.floor(fraction);
            out.append(Character.toUpperCase(Character.forDigit(digit, base)));
            fraction -= digit;
        }
        return out.toString();
    }
}
