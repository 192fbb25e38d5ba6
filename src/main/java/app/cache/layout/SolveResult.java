package app.cache.layout;

/**
 * The result of an evaluation step: a value, or a code whose value is NaN. Codes: 0 a value (or a
 * message with no value), -1 no result found, 1 an error with a message, 2 cancelled, 3 an
 * argument that must be real, 4 a value too large to compute. The output base and precision are
 * shared settings.
 */
public class SolveResult {
    public static final int maxPrecision = 15;
    /** Decimal places of the output. */
    public static int precision = maxPrecision;
    /** Base of the output. */
    public static int base = 10;

    public Complex value;
    public int code;

    public SolveResult(int code) {
        this.code = code;
        this.value = new Complex(Double.NaN, Double.NaN);
        this.value.errorCode = code;
    }

    public SolveResult(Complex value) {
        this.value = value;
        this.code = value.errorCode;
    }

    public boolean isError() {
        return code > 0;
    }

    /**
     * Sets the output base and gives the output the precision a double carries in that base (at
     * most {@link #maxPrecision} places).
     */
    public static void digits(int radix) {
        base = radix;
        precision = Math.min(maxPrecision, (int) Math.floor(52 * Math.log(2) / Math.log(radix)));
    }
}
