package app.calc.core.core.engine.expression;

import java.util.ArrayList;
import java.util.List;

public class AdaptiveSubdivider {
    public String expression;

    public Complex[] nodes;
    public boolean overflowed = false;
    public boolean finite = false;

    // nesting depth at each position
    public int[] depth;

    public int[] depths;

    // for each '(' , ',' or ')': the opening parenthesis of its group, and the next separator of that group
    public int[] openIndex, closeIndex;

    public int[] commaCount;
    // true while the computation may go on
    public volatile boolean running;

    /**
     * Open '(' minus ')': positive means unclosed groups and negative means surplus ')'. A surplus
     * ')' keeps openIndex -1.
     */
    public int balance;

    public AdaptiveSubdivider(String s) {
        expression = s;
        depth = new int[s.length() + 1];
        openIndex = new int[s.length() + 1];
        closeIndex = new int[s.length() + 1];
        commaCount = new int[s.length() + 1];
        balance = 0;

        int[] openIndices = new int[s.length() + 1];
        int[] closeIndices = new int[s.length() + 1];

        int openMax = -1;
        depth[0] = 0;

        for (int i = 0; i < s.length(); ++i) {
            openIndex[i] = -1;
            closeIndex[i] = -1;
            commaCount[i] = 0;

            char cur = s.charAt(i);
            if (i > 0) {
                // Depth rises only after a '(', so a '(' and its matching ')' both carry the outer
                // depth. In "f(a)" the depths are 0,0,1,0.
                depth[i] = depth[i - 1];
                if (s.charAt(i - 1) == '(') depth[i]++;
                if (cur == ')') depth[i]--;
            }

            if (cur == '(') {
                openMax++;
                openIndices[openMax] = i;
                openIndex[i] = i;
                closeIndices[openMax] = i;
                balance++;
            }

            // A ',' outside every group is left unlinked.
            if (cur == ',' && openMax >= 0) {
                openIndex[i] = openIndices[openMax];
                commaCount[openIndices[openMax]]++;
                closeIndex[closeIndices[openMax]] = i;
                closeIndices[openMax] = i;
            }

            if (cur == ')') {
                if (openMax >= 0) {
                    openIndex[i] = openIndices[openMax];
                    closeIndex[closeIndices[openMax]] = i;
                    openMax--;
                }
                balance--;
            }
        }
    }

    public static final double[] nodes2 = {
        0.0,
        0.20119409399743451,
        0.3941513470775634,
        0.5709721726085388,
        0.7244177313601701,
        0.8482065834104272,
        0.937273392400706,
        0.9879925180204854
    };

    public static final double[] weights = {
        0.2025782419255613,
        0.19843148532711158,
        0.1861610000155622,
        0.16626920581699392,
        0.13957067792615432,
        0.10715922046717194,
        0.07036604748810812,
        0.03075324199611727
    };

    public static final Complex alpha = new Complex((Math.sqrt(2) + 1) / 4);
    public static final Complex beta = new Complex((1 - Math.sqrt(2)) / 4);
    public static final Complex scale = new Complex(Math.sqrt(2) + 1);

    public static Complex unit = new Complex();

    // Approaches z0 along dz with shrinking steps and keeps the sample where successive values agree best.
    public SolveResult findLimit(int start, int end, Complex z0, Complex dz) {
        if ((dz.re == 0 && dz.im == 0) || !dz.isValid()) {
            SolveResult r = new SolveResult(1);
            r.value.message = "无效的方向值";
            return r;
        }

        List<Complex> sequence = new ArrayList<>();

        double d0 = 0.1;

        double errorMin = 1E200;
        int iMin = -1;

        int matches = 0;
        // The direction is normalised to unit length, so only the step size varies.
        double diff = dz.abs().re;

        int count = 0;
        // Steps shrink by 0.9 from 0.1 down to 1E-10, which is at most about 200 samples.
        for (double scale = d0; scale >= 1E-10; scale *= 0.9) {

            Complex ez = new Complex(dz.re / diff * scale, dz.im / diff * scale);

            SolveResult r = sampleCurve(start, end, z0, ez);
            if (r.isError()) {
                SolveResult f = new SolveResult(1);
                f.value.message = "未找到极限";
                return f;
            }

            Complex value = r.value;

            // Each sample is compared with the previous one. More than 20 comparisons in a row
            // without a new smallest gap end the search.
            if (count > 0) {
                double d = Complex.subtract(value, sequence.get(count - 1)).abs().re;
                if (d < errorMin) {
                    errorMin = d;
                    iMin = count;
                    matches = 0;
                } else {
                    matches += 1;
                }

                if (matches > 20) {
                    break;
                }
            }

            sequence.add(value);
            count++;
        }

        if (iMin < 1) {
            SolveResult r = new SolveResult(1);
            r.value.message = "函数在给定点上可能没有收敛";
            return r;
        }
        // iMin marks the later sample of the closest pair, so the earlier sample of that pair is
        // returned.
        Complex limit = sequence.get(iMin - 1);
        // The closest pair must still agree within 1E-5, or no limit is reported.
        if (errorMin > 1E-5) {
            SolveResult r = new SolveResult(1);
            r.value.message = "函数在给定点上可能没有收敛";
            return r;
        }
        return new SolveResult(limit);
    }

    // Exact factorial, computed as decimal digits (least significant first).
    public final SolveResult factorial(final Complex c) {
        if (c.im != 0) {
            return new SolveResult(3);
        }

        double n = 0;

        // The real part is truncated toward zero. Values of 0 or below skip the loop and yield 1.
        final int m = (int) c.re;
        if (m >= 100) {
            return new SolveResult(4);
        }
        for (int i = 1; i <= m; ++i) {
            // Cancellation is checked inside each loop, and the result is code 2.
            if (!running) {
                return new SolveResult(2);
            }
            // n = m(m+1)/2 bounds the number of digits, because each factor below 100 adds at most
            // two digits. For m=5 this gives 15 slots.
            n += i;
        }
        // Digits are stored least significant first. 5! ends as [0,2,1,0,...] and prints as "120".
        int[] ans = new int[(int) n + 1];
        ans[0] = 1;
        int max = 0;
        for (int k = 2; k <= m; ++k) {
            // Finds the highest nonzero digit so that only live digits are multiplied.
            for (int i = ans.length - 1; i >= 0; --i) {
                if (ans[i] != 0) {
                    max = i;
                    break;
                }
            }
            for (int i = 0; i <= max; ++i) {
                if (!running) {
                    return new SolveResult(2);
                }
                ans[i] *= k;
            }
            int carry = 0;
            for (int i = 0; i <= max; i++) {
                ans[i] += carry;
                if (ans[i] <= 9) {
                    carry = 0;
                } else {
                    if (ans[i] > 9 && i < max) {
                        carry = ans[i] / 10;
                        ans[i] = ans[i] % 10;
                    } else {
                        // At the top digit the carry spills into new higher slots until every
                        // stored digit is below 10.
                        if (ans[i] > 9 && i >= max) {
                            while (ans[i] > 9) {
                                carry = ans[i] / 10;
                                ans[i] = ans[i] % 10;
                                ans[++i] = carry;
                            }
                        }
                    }
                }
            }
        }
        for (int i = ans.length - 1; i >= 0; --i) {
            if (ans[i] != 0) {
                max = i;
                break;
            }
        }
        StringBuffer s = new StringBuffer();
        for (int i = max; i >= 0; --i) {
            if (!running) {
                return new SolveResult(2);
            }
            s.append(ans[i]);
        }
        return new SolveResult(new Complex(s.toString()));
    }

    // Richardson extrapolation from the results for step dz and 2 * dz.
    public SolveResult extrapolate(int start, int end, Complex z0, Complex dz) {
        SolveResult r0 = locateVector(start, end, z0, dz);
        if (r0.isError()) {
            return r0;
        }

        Complex a0 = r0.value;

        // A non-finite first result stops the method before the costlier second evaluation.
        if (!a0.isFinite()) {
            return new SolveResult(-1);
        }

        Complex z1 = new Complex(2 * dz.re, 2 * dz.im);
        SolveResult r1 = locateVector(start, end, z0, z1);
        if (r1.isError()) {
            return r1;
        }

        Complex a1 = r1.value;

        // (4*A(dz) - A(2dz)) / 3 cancels an error term proportional to dz². For example, a0=1.0
        // and a1=1.03 give 0.99.
        Complex c0 = new Complex(4 * a0.re - a1.re, 4 * a0.im - a1.im);
        Complex c = Complex.divide(c0, new Complex(3));

        return new SolveResult(c);
    }

}
