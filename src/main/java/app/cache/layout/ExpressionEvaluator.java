/*
 * Evaluates a text expression over complex numbers, with a variable x whose value each call
 * supplies. The constructor indexes the brackets once, and solve() must run before anything else,
 * since it sets running and allocates the per-offset caches (nodes, functionIndexes) that
 * parseRange and evaluateFunction read. parseRange splits a character range at its
 * lowest-precedence operator, records that split in nodes and recurses, handing calls to
 * evaluateFunction, which reaches the arguments through the closeIndex links. The limit,
 * derivative, root, integral and sum methods evaluate one body range again and again with
 * different x, so the cached splits save rescanning; the long loops check running and stop with
 * code 2.
 */
package app.cache.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.util.BaseNumbers;

/**
 * The expression evaluator: the constructor scans the brackets of the text, solve() parses and
 * evaluates it with complex arithmetic, and the functions of FunctionEntry are dispatched from
 * evaluateFunction (limits, derivatives, roots, integrals, sums and the number functions among
 * them). Parsed ranges are cached per start offset in nodes (see ParseCache).
 */
public class ExpressionEvaluator extends ParseCache {

  /** 内部状态变量 各方向探测结果偏差过大时置为 true */
    public boolean overflowed = false;

    /**
     * Per start offset, the index into FunctionEntry.functions of the call that begins there, or
     * -1 until evaluateFunction looks it up; solve() refills it with -1 on every run.
     */
    public int[] functionIndexes;

    // for each '(' , ',' or ')': the opening parenthesis of its group, and the next separator of that group
    public int[] openIndex, closeIndex;

    /**
     * At each '(' position, the number of commas directly inside that group; commas in nested
     * groups count toward their own '('. For "f(a,(b,c))" the outer '(' holds 1, and
     * evaluateFunction adds one to get two arguments.
     */
    public int[] commaCount;
    // true while the computation may go on
    public volatile boolean running;

    /**
     * Count of '(' minus ')' over the whole text; solve() refuses to parse unless it is zero, e.g.
     * "(1+2" leaves 1.
     */
    public int balance;

    /**
     * Builds the bracket tables in one pass, using a stack of open '(' positions (openIndices)
     * and, for each open group, the latest link of its chain (closeIndices). Each '(' and ',' gets
     * a closeIndex pointing at the next ',' or ')' of the same group. For "f(a,b)" the chain is 1
     * → 3 → 5, and closeIndex[5] stays -1, which ends the walk in evaluateFunction. Every array
     * has one spare slot past the text.
     */
    public ExpressionEvaluator(String s) {
        expression = s;
        depth = new int[s.length() + 1];
        openIndex = new int[s.length() + 1];
        closeIndex = new int[s.length() + 1];
        commaCount = new int[s.length() + 1];
        balance = 0;

        int[] openIndices = new int[s.length() + 1];
        int[] closeIndices = new int[s.length() + 1];

        int openMax = -1;
        // The first character is at depth 0, even when it is '('.
        depth[0] = 0;

        for (int i = 0; i < s.length(); ++i) {
            openIndex[i] = -1;
            closeIndex[i] = -1;
            commaCount[i] = 0;

            char cur = s.charAt(i);
            // A character is one level deeper than its predecessor when that predecessor is '(',
            // and ')' steps back. A '(' and its matching ')' therefore share the depth of the text
            // around them, while their contents sit one deeper: "(2)" gives 0, 1, 0. The operator
            // scans in parseRange rely on this when they compare depth[i] with depth[start].
            if (i > 0) {
                depth[i] = depth[i - 1];
                if (s.charAt(i - 1) == '(') depth[i]++;
                if (cur == ')') depth[i]--;
            }

            // Pushes the new group; its own position is both its opening index and, for now, the
            // last link of its chain.
            if (cur == '(') {
                openMax++;
                openIndices[openMax] = i;
                openIndex[i] = i;
                closeIndices[openMax] = i;
                balance++;
            }

            // Only commas inside some group are linked; a comma at top level keeps both indexes at
            // -1.
            if (cur == ',' && openMax >= 0) {
                openIndex[i] = openIndices[openMax];
                commaCount[openIndices[openMax]]++;
                closeIndex[closeIndices[openMax]] = i;
                closeIndices[openMax] = i;
            }

            // A ')' with no open group is left unlinked but still lowers balance.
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

    /**
     * Abscissas on [0, 1) used by integrateSegment, which also mirrors each non-zero entry to the
     * negative side, giving 15 sample points on (-1, 1) including 0.
     */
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

    /**
     * Weights matched by index to nodes2: entry 0 for the midpoint, and each other entry for both
     * mirrored points. The midpoint weight plus twice the other seven adds up to 2, the length of
     * [-1, 1], so a constant function integrates exactly.
     */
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

    /**
     * Weights for the finite branch of limitSample. alpha + beta is 1/2 and each weight is applied
     * to two samples, so the four weights sum to 1 and a constant function gives back that
     * constant. scale divides the offset for the second and fourth samples.
     */
    public static final Complex alpha = new Complex((Math.sqrt(2) + 1) / 4);
    public static final Complex beta = new Complex((1 - Math.sqrt(2)) / 4);
    public static final Complex scale = new Complex(Math.sqrt(2) + 1);

    /**
     * Static, so every evaluator shares one value: the one-argument key 181 writes it, and the
     * text "reg" and the no-argument key 180 read it back.
     */
    public static Complex register = new Complex();

    // Approaches z0 along dz with shrinking steps and keeps the sample where successive values agree best.
    public SolveResult findLimit(int start, int end, Complex z0, Complex dz) {
        // The direction is divided by its modulus below, so a zero or invalid one is refused
        // first.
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
        // Modulus of the direction, used to rescale it to length scale; for dz = 3+4i it is 5, and
        // the first step is 0.06+0.08i.
        double diff = dz.norm().re;

        int count = 0;
        // The step length starts at 0.1 and shrinks by 0.9 per sample down to 1e-10, which allows
        // at most 197 samples. Inside the loop, the loop variable scale hides the static field of
        // the same name.
        for (double scale = d0; scale >= 1E-10; scale *= 0.9) {

            Complex ez = new Complex(dz.re / diff * scale, dz.im / diff * scale);

            // A failed sample ends the whole search with an error; it is not skipped.
            SolveResult r = limitSample(start, end, z0, ez);
            if (r.isError()) {
                SolveResult f = new SolveResult(1);
                f.value.message = "未找到极限";
                return f;
            }

            Complex value = r.value;

            // The first sample has nothing to compare with. From the second on, d is the distance
            // to the previous sample, and a new smallest d resets matches and records the later
            // index of the pair.
            if (count > 0) {
                double d = Complex.subtract(value, sequence.get(count - 1)).norm().re;
                if (d < errorMin) {
                    errorMin = d;
                    iMin = count;
                    matches = 0;
                } else {
                    matches += 1;
                }

                // More than 20 samples in a row without a smaller d end the search early.
                if (matches > 20) {
                    break;
                }
            }

            sequence.add(value);
            count++;
        }

        // iMin stays -1 only when no d ever fell below 1e200, for instance when every difference
        // is NaN.
        if (iMin < 1) {
            SolveResult r = new SolveResult(1);
            r.value.message = "函数在给定点上可能没有收敛";
            return r;
        }
        // The earlier sample of the closest pair is taken as the limit.
        Complex limit = sequence.get(iMin - 1);
        // The closest pair must agree within 1e-5 in modulus; otherwise the limit counts as not
        // converged.
        if (errorMin > 1E-5) {
            SolveResult r = new SolveResult(1);
            r.value.message = "函数在给定点上可能没有收敛";
            return r;
        }
        return new SolveResult(limit);
    }

    // Exact factorial, computed as decimal digits (least significant first).
    public final SolveResult factorial(final Complex c) {
        // Only real input is accepted (code 3 otherwise), and the real part is cut to an int, so
        // callers check for a non-negative whole number first.
        if (c.im != 0) {
            return new SolveResult(3);
        }

        double n = 0;

        final int m = (int) c.re;
        // An input of 100 or more is refused with code 4.
        if (m >= 100) {
            return new SolveResult(4);
        }
        // n becomes 1 + 2 + … + m, that is m(m+1)/2, which serves as the digit capacity: each
        // factor j adds at most j digits. For m = 99 that gives 4951 slots, and for m = 0 or 1 the
        // result is "1".
        for (int i = 1; i <= m; ++i) {
            if (!running) {
                return new SolveResult(2);
            }
            n += i;
        }
        int[] ans = new int[(int) n + 1];
        // Digits are stored least significant first, starting from the value 1.
        ans[0] = 1;
        int max = 0;
        // For each k, the highest non-zero digit is found, every digit up to it is multiplied by
        // k, and carries are then propagated. Worked: 24 is stored as [4, 2], k = 5 gives [20,
        // 10], and the carry pass turns that into [0, 2, 1], read back as 120.
        for (int k = 2; k <= m; ++k) {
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
                    // Below the top digit, the tens part becomes the carry and only the ones digit
                    // stays.
                    if (ans[i] > 9 && i < max) {
                        carry = ans[i] / 10;
                        ans[i] = ans[i] % 10;
                    } else {
                        // At the top digit the value is spread into new higher positions one digit
                        // at a time until it fits; the outer loop then ends because i has moved
                        // past max.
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
        // max still refers to the product before the last multiplication, so the top digit is
        // searched again.
        for (int i = ans.length - 1; i >= 0; --i) {
            if (ans[i] != 0) {
                max = i;
                break;
            }
        }
        StringBuffer s = new StringBuffer();
        // Digits are appended from the most significant down, giving ordinary decimal text, which
        // goes to the Complex string constructor.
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
        SolveResult r0 = centralDifference(start, end, z0, dz);
        if (r0.isError()) {
            return r0;
        }

        Complex a0 = r0.value;

        // A non-finite first estimate returns code -1 without making the second evaluation.
        if (!a0.isFinite()) {
            return new SolveResult(-1);
        }

        Complex z1 = new Complex(2 * dz.re, 2 * dz.im);
        SolveResult r1 = centralDifference(start, end, z0, z1);
        if (r1.isError()) {
            return r1;
        }

        Complex a1 = r1.value;

        // For a smooth function the central-difference error grows with the square of the step,
        // and (4·a0 − a1) / 3 cancels that term. For x³ at 1 with step 0.1, a0 = 3.01 and a1 =
        // 3.04, giving (12.04 − 3.04) / 3 = 3.
        Complex c0 = new Complex(4 * a0.re - a1.re, 4 * a0.im - a1.im);
        Complex c = Complex.divide(c0, new Complex(3));

        return new SolveResult(c);
    }

    public boolean notInitialized = false;
    /**
     * Set by subdivide when an interval at the depth limit still misses by more than 1000 times
     * its tolerance; solve() clears it, together with notInitialized, at the start of each run.
     */
    public boolean isInfinite = false;

    /**
     * Slope along a direction: extrapolate with a step of length 1e-5 along the normalised
     * direction, so only the direction of direction matters, not its size. Key 223 and findRoot
     * use it. A zero or non-finite direction gets an error rather than a division by its zero
     * modulus.
     */
    public SolveResult secantSlope(int startIdx, int endIdx, Complex sample, Complex direction) {
        if (direction.re == 0.0 && direction.im == 0.0 || !direction.isFinite()) {
            SolveResult r = new SolveResult(1); r.value.message = "无效的方向值"; return r;
        }
        double mag = direction.norm().re;
        // Small step of length 1e-5 along the normalised direction
        Complex dir = new Complex(direction.re / mag * 0.00001, direction.im / mag * 0.00001);
        SolveResult result = extrapolate(startIdx, endIdx, sample, dir);
        if (result.isError()) return result;
        return new SolveResult(result.value);
    }

    /**
     * Entry point for a fresh evaluation of the whole text. It clears the flags, refuses
     * unbalanced brackets before any parsing, rebuilds the per-offset caches so nothing from an
     * earlier run is reused, and evaluates from 0 to the last character. The value given for x has
     * a NaN imaginary part, and parseRange substitutes x only for a unit that passes isValid().
     */
    public SolveResult solve() {
        // Sets running to true, which subdivide requires before it does any work.
        running = true; isInfinite = false; notInitialized = false;
        if (balance != 0) { SolveResult r = new SolveResult(1); r.value.message = "括号不匹配"; return r; }
        functionIndexes = new int[expression.length()];
        nodes = new EntryList[expression.length()];
        // For an empty text these arrays are empty, and parseRange(0, -1) returns its empty-range
        // error before it reads nodes.
        for (int i = 0; i < nodes.length; i++) { nodes[i] = new EntryList(); functionIndexes[i] = -1; }
        return parseRange(0, expression.length() - 1, new Complex(0.0, Double.NaN));
    }

    // Splits [start, end] in two, adds up both halves and recurses until the change against
    // nodeValue is below the tolerance or the depth limit of 20 is reached.
    public SolveResult subdivide(int startIdx, int endIdx, Complex start, Complex end, Complex nodeValue, double tolerance, int depth) {
        double xStart = start.re;

        // A cleared running flag ends this level with code 2.
        if (!running) {
            return new SolveResult(2);
        }

        // An infinite lower end is not subdivided; it returns a code-1 result holding 0.
        if (Double.isInfinite(xStart)) {
            SolveResult r = new SolveResult(1); r.value = new Complex(0.0); return r;
        }

        Complex mid;
        // For an infinite upper end, the split point is finite on the side of that infinity:
        // Math.exp(2|x|) when 2|x| < 1, otherwise the constant times |x|, and it keeps the
        // imaginary part of start. From start 0 the split lands at ±1; from start 1 it lands near
        // ±7.389.
        if (Double.isInfinite(end.re)) {
            double x = Math.abs(xStart);
            // The negated test also sends NaN here; such starts return code -1 holding 0.
            if (!(x <= 100000.0)) {
                SolveResult r = new SolveResult(-1); r.value = new Complex(0.0); return r;
            }
            double exp2x = 2.0 * x;
            double expX = exp2x < 1.0 ? Math.exp(exp2x) : 7.3890560989306495 * x;
            mid = end.re > 0.0 ? new Complex(expX, start.im) : new Complex(-expX, start.im);
        } else {
            // For finite ends the split is the plain midpoint.
            mid = new Complex((start.re + end.re) / 2.0, (start.im + end.im) / 2.0);
        }

        // Both halves are sampled before any check, so each level costs two integrateSegment calls even
        // when the first half already fails.
        Complex midNodeValue = integrateSegment(startIdx, endIdx, start, mid);
        Complex endNodeValue = integrateSegment(startIdx, endIdx, mid, end);

        // A half whose estimate is not finite is left out of the sum, so it cannot turn the sum
        // into NaN.
        Complex sum = new Complex(0.0);
        if (midNodeValue.isFinite()) sum = Complex.add(sum, midNodeValue);
        if (endNodeValue.isFinite()) sum = Complex.add(sum, endNodeValue);
        // nodeValue is the caller's single-segment estimate for the whole of [start, end]; diff
        // compares it with the estimate built from the two halves.
        Complex diff = Complex.subtract(nodeValue, sum);

        // Recursion continues unless diff is finite and its modulus is under 200 times the tolerance;
        // only that case returns the plain sum.
        if (!diff.isFinite() || !(diff.abs() < 200.0 * tolerance)) {
            // At depth 20 the current sum is returned as is, and isInfinite is set once the
            // modulus of diff exceeds 1000 times the tolerance.
            if (depth >= 20) {
                SolveResult r = new SolveResult(sum);
                if (!isInfinite && diff.norm().re > 1000.0 * tolerance) isInfinite = true;
                return r;
            }

            // Each half is refined against its own estimate with a quarter of the tolerance, and
            // only the value fields of the two sub-results are added. From the 1e-16 that
            // integrate passes, the acceptance threshold of 200·tolerance is 2e-14 at depth 0 and
            // 5e-15 at depth 1.
            Complex total = Complex.add(
                    subdivide(startIdx, endIdx, start, mid, midNodeValue, tolerance / 4.0, depth + 1).value,
                    subdivide(startIdx, endIdx, mid, end, endNodeValue, tolerance / 4.0, depth + 1).value
            );
            return new SolveResult(total);
        }
        return new SolveResult(sum);
    }

    /**
     * Per start offset, the ParseStep entries recorded for ranges that begin there, each holding
     * its end position and either a kind with a split index or a stored value. parseRange reads
     * the entry for its exact end before scanning, so the loops that evaluate one range many times
     * can skip rescanning its text. solve() rebuilds the array.
     */
    public EntryList[] nodes;

    // 解析并计算表达式中 [start, end] 区间
    public SolveResult parseRange(int start, int end, Complex unit) {
        // 判断运行标志
        if (!this.running) {
            // Each call checks running, so a stop request makes every pending level of the
            // recursion return code 2.
            return new SolveResult(2);
        }
        // 区间为空
        if (start > end) {
            // 错误
            SolveResult error = new SolveResult(1);
            // An empty range, such as the right side of "2+", ends the parse with an error
            // message.
            error.value.message = "\u8868\u8fbe\u5f0f\u8bed\u6cd5\u9519\u8bef";
            return error;
        }
        // 获取节点缓存 检查是否有已解析结果
        EntryList entry = this.nodes[start];
        // Looks for a step cached for exactly this end; one start offset can hold entries for
        // several ends.
        ParseStep step = null;
        // 遍历
        for (ParseStep s : entry.entries) {
            if (s.position == end) {
                step = s;
                break;
            }
        }
        // A cached kind replays the recorded split without rescanning, then evaluates the parts
        // again with the current unit, so only the structure is reused and no result that depends
        // on x. Numbers and constants (kinds 0 and 10) return their stored value directly.
        if (step != null) {
            // 查看符号类型
            switch (step.kind) {
                case 0:
                    // 数字
                case 10:
                    // 常量
                    return new SolveResult(step.value);

                // Binary kinds evaluate the left part first and return the first error unchanged,
                // so the right part is skipped when the left one fails.
                case 1:
                    // 加
                    SolveResult iLeft = parseRange(start, step.split - 1, unit);
                    if (iLeft.isError()) return iLeft;
                    SolveResult iRight = parseRange(step.split + 1, end, unit);
                    if (iRight.isError()) return iRight;
                    return new SolveResult(Complex.add(iLeft.value, iRight.value));
                case 2:
                    // 正号 - 往后继续查找
                    return parseRange(start + 1, end, unit);
                case 3:
                    // 减
                    SolveResult dLeft = parseRange(start, step.split - 1, unit);
                    if (dLeft.isError()) return dLeft;
                    SolveResult dRight = parseRange(step.split + 1, end, unit);
                    if (dRight.isError()) return dRight;
                    return new SolveResult(Complex.subtract(dLeft.value, dRight.value));
                case 4:
                    // 取负号
                    SolveResult neginv = parseRange(start + 1, end, unit);
                    if (neginv.isError()) return neginv;
                    return new SolveResult(Complex.negate(neginv.value));
                case 5:
                    // 乘 *, •
                    SolveResult trunc = parseRange(start, step.split - 1, unit);
                    if (trunc.isError()) return trunc;
                    SolveResult left = parseRange(step.split + 1, end, unit);
                    if (left.isError()) return left;
                    return new SolveResult(Complex.multiply(trunc.value, left.value));
                case 6:
                    // 除 /
                    SolveResult expm = parseRange(start, step.split - 1, unit);
                    if (expm.isError()) return expm;
                    SolveResult right = parseRange(step.split + 1, end, unit);
                    if (right.isError()) return right;
                    return new SolveResult(Complex.divide(expm.value, right.value));
                case 7:
                    // 隐式乘
                    SolveResult left2 = parseRange(start, step.split - 1, unit);
                    if (left2.isError()) return left2;
                    // For an implicit product the split index is the first character of the right
                    // factor, not an operator, so the right part starts at split itself: "2x" with
                    // split 1 multiplies "2" by "x".
                    SolveResult right2 = parseRange(step.split, end, unit);
                    if (right2.isError()) return right2;
                    return new SolveResult(Complex.multiply(left2.value, right2.value));
                case 8:
                    // 乘方
                    SolveResult base = parseRange(start, step.split - 1, unit);
                    if (base.isError()) return base;
                    SolveResult exponent = parseRange(step.split + 1, end, unit);
                    if (exponent.isError()) return exponent;
                    return new SolveResult(Complex.pow(base.value, exponent.value));
                case 9:
                    // 根号
                    SolveResult sqrt = parseRange(start + 1, end, unit);
                    if (sqrt.isError()) return sqrt;
                    return new SolveResult(Complex.sqrt(sqrt.value));
                case 11:
                    // 函数调用
                    return evaluateFunction(start, end, unit);
                // A bracketed group drops its outer '(' and ')'.
                case 13:
                    // 括号
                    return parseRange(start + 1, end - 1, unit);
                // Any other kind falls through to the full scan below.
                default:
                    break;
            }
        }
        // The whole text of the range, both ends included; the literal checks below compare all of
        // it.
        String string = this.expression.substring(start, end + 1);
        Complex value = null;
        // x
        if (string.equals("x") && unit.isValid()) {
            // x is replaced only when the unit passes isValid(). Otherwise the text goes on and,
            // since it matches no number, operator or call, ends in the error at the end of the
            // scan.
            return new SolveResult(unit);
        }
        // 寄存器
        if (string.equals("reg")) {
            // Read from the static field on every call and never cached, so a value stored earlier
            // through key 181 is seen.
            return new SolveResult(this.register);
        }
        char begin = this.expression.charAt(start);
        char finish = this.expression.charAt(end);
        // 跳过空白
        if (begin == ' ' || begin == '\n' || begin == '\r') {
            // One blank, newline or carriage return is trimmed per call, the left end first; these
            // trims are not cached and repeat on every evaluation.
            return parseRange(start + 1, end, unit);
        }
        if (finish == ' ' || finish == '\n' || finish == '\r') {
            return parseRange(start, end - 1, unit);
        }
        // 常量转换
        if (string.equals("e")) {
            // 自然底数
            value = Complex.E;
        } else {
            if (string.equals("\u03c0")) {
                // 圆周率
                value = Complex.PI;
            } else {
                if (string.equals("i")) {
                    // 虚数
                    value = Complex.I;
                } else {
                    if (string.equals("\u221e")) {
                        // 无穷
                        value = Complex.INFINITY;
                    } else {
                        if (string.equals("\u00b0")) {
                            // 角度
                            value = new Complex(Math.PI / 180.0);
                        } else {
                            if (string.equals("%")) {
                                // 百分比
                                value = new Complex(0.01);
                            } else {
                                // The constants table in BaseNumbers is static and is built here
                                // only while it is still null; a table that is already present is
                                // used as it is. Each entry maps a name to numeric text, which the
                                // Complex string constructor parses.
                                if (BaseNumbers.constants == null) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("ans", "0");
                                    map.put("h", "6.62606876E-34");
                                    map.put("\u045b", "1.0545718E-34");
                                    map.put("c", "299792458");
                                    map.put("N", "6.0221409E23");
                                    map.put("R", "8.3144621");
                                    map.put("k", "1.38064852E-23");
                                    map.put("G", "6.67E-11");
                                    map.put("F", "9.64853399E4");
                                    map.put("\u03b3", "0.5772156649");
                                    map.put("\u03c6", "0.61803398875");
                                    map.put("\u03a6", "2.067833636E-15");
                                    map.put("me", "9.10938188E-31");
                                    map.put("mn", "1.67492716E-27");
                                    map.put("mp", "1.67262158E-27");
                                    map.put("K", "2.6854520010");
                                    map.put("false", "0");
                                    map.put("true", "1");
                                    BaseNumbers.constants = map;
                                }
                                // 查表
                                String constant = BaseNumbers.constants.get(string);
                                // A name missing from the table leaves value null, and parsing
                                // moves on to numbers.
                                if (constant != null) {
                                    value = new Complex(constant);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A matched constant is cached as kind 10, so later calls for this range return it
        // straight from the cache.
        if (value != null) {
            // 保存
            this.nodes[start].addEntryFrom(end, 10, value);
            // 包装
            return new SolveResult(value);
        }
        // Plain decimal text goes to Double.parseDouble. Text that neither parser accepts lands in
        // the outer catch, including through an exception from BaseNumbers.parseNumber in the
        // inner catch, and is then scanned for operators.
        try {
            // 排除 Double.parseDouble 会接受的特殊写法
            if (string.indexOf('e') >= 0 || string.indexOf('I') >= 0 || string.indexOf('N') >= 0
                    || string.indexOf('X') >= 0 || string.indexOf('P') >= 0 || string.indexOf('x') >= 0
                    || string.indexOf('p') >= 0) {
                throw new NumberFormatException();
            }
            try {
                // 验证大写后缀
                int testD = string.indexOf('D');
                int testF = string.indexOf('F');
                // 包含大写后缀
                if (testD >= 0 || testF >= 0) {
                    // parseDouble would accept a trailing D or F type suffix, as in "2D"; throwing
                    // here sends such text to BaseNumbers.parseNumber in the inner catch instead.
                    throw new NumberFormatException();
                }
                // 尝试解析数字
                double real =  Double.parseDouble(string);
                // 保存
                this.nodes[start].addEntryFrom(end, 0, new Complex(real));
                // 解析真实数字
                return new SolveResult(new Complex(real));
            } catch (NumberFormatException error2) {
                // 尝试解析自定义数字
                double real = BaseNumbers.parseNumber(string);
                // 保存
                this.nodes[start].addEntryFrom(end, 0, new Complex(real));
                // 解析真实数字
                return new SolveResult(new Complex(real));
            }
        } catch (NumberFormatException e) {
            // 遍历查找加减
            for (int i = end; i > start; --i) {
                // 取运算符
                char operate = this.expression.charAt(i);
                // 判断同级别
                if (this.depth[i] != this.depth[start]) {
                    // 跳过
                    continue;
                }
                // 判断左侧是否有操作数（二元加减）
                boolean prefix = false;
                // The scan runs from end down to start + 1 at the depth of start, so the rightmost
                // top-level + or − splits first and a chain groups to the left: "2-3-4" splits at
                // its second '-' into (2-3) and 4, giving -5. A sign at start itself is never
                // split here.
                if (i != 0) {
                    // 取运算符
                    char symbol = this.expression.charAt(i);
                    // A sign is unary when the character before it is one of + - * • / ^ √, as in
                    // "2*-3", or 'E', so the exponent in "2*1E-5" is not split.
                    if (symbol == '+' || symbol == '-') {
                        char before = expression.charAt(i - 1);
                        if ("+-*•/^√".indexOf(before) == -1 && before != 'E') {
                            // After a base mark, the digits that follow the sign are
                            // scanned. The sign is binary unless those digits are followed by a
                            // base mark, A–F or '.', or the scan reaches the end of the
                            // text.
                            if (BaseNumbers.isBaseMark(before)) {
                                // 跳过符号后的数字
                                int j = i + 1;
                                int c = j;
                                for (; c < this.expression.length(); ++c) {
                                    before = this.expression.charAt(c);
                                    if (before >= '0' && before <= '9') {
                                        continue;
                                    }
                                    break;
                                }
                                prefix = !(c == this.expression.length() || (c != j && !BaseNumbers.isBaseMark(before) && (before < 'A' || before > 'F') && before != '.'));
                            } else {
                                prefix = true;
                            }
                        } else {
                            prefix = false;
                        }
                    } else {
                        prefix = false;
                    }
                }
                // 二元加减
                if (prefix) {
                    // 加
                    if (operate == '+') {
                        // 保存运算符
                        this.nodes[start].addEntry(end, 1, i);
                        // 计算
                        SolveResult left3 = parseRange(start, i - 1, unit);
                        // Both operators evaluate the left part first; an error on either side is
                        // returned as it is.
                        if (left3.isError()) {
                            return left3;
                        }
                        SolveResult right3 = parseRange(i + 1, end, unit);
                        if (right3.isError()) {
                            return right3;
                        }
                        // 求和
                        return new SolveResult(Complex.add(left3.value, right3.value));
                    }
                    // 减
                    if (operate == '-') {
                        // 保存运算符
                        this.nodes[start].addEntry(end, 3, i);
                        // 计算
                        SolveResult left3 = parseRange(start, i - 1, unit);
                        if (left3.isError()) {
                            return left3;
                        }
                        SolveResult right3 = parseRange(i + 1, end, unit);
                        if (right3.isError()) {
                            return right3;
                        }
                        // 求差
                        return new SolveResult(Complex.subtract(left3.value, right3.value));
                    }
                }
            }
            // 校验正负号
            if (this.expression.charAt(start) == '+') {
                // 保存运算符
                this.nodes[start].addEntry(end, 2, -1);
                // 跳过加号
                return parseRange(start + 1, end, unit);
            }
            // Leading signs are tried only after no binary + or − was found. "-2+3" was therefore
            // already split into (-2) + 3, while "-2*3" and "-2^2" arrive here whole and give
            // -(2*3) and -(2^2) = -4. A leading + is skipped (kind 2).
            if (this.expression.charAt(start) == '-') {
                // 保存运算符
                this.nodes[start].addEntry(end, 4, -1);
                // 当作乘负一
                SolveResult inv = parseRange(start + 1, end, unit);
                if (inv.isError()) {
                    return inv;
                }
                // 取负数
                return new SolveResult(Complex.negate(inv.value));
            }
            // 遍历查找乘除
            for (int i = end; i > start; --i) {
                // 判断同级别
                if (this.depth[i] != this.depth[start]) {
                    // 跳过
                    continue;
                }
                // Multiplication level, scanned right to left at the depth of start. The rightmost
                // *, •, /, ! or implicit product splits first, so "8/2/2" gives (8/2)/2 = 2.
                int operate = this.expression.charAt(i);
                switch (operate) {
                    case '*':
                    case '\u2022':
                        // 保存运算符
                        this.nodes[start].addEntry(end, 5, i);
                        // 计算左半边
                        SolveResult x = parseRange(start, i - 1, unit);
                        if (x.isError()) {
                            return x;
                        }
                        // 计算右半边
                        SolveResult y = parseRange(i + 1, end, unit);
                        if (y.isError()) {
                            return y;
                        }
                        // 乘
                        return new SolveResult(Complex.multiply(x.value, y.value));
                    case '/':
                        // 保存运算符
                        this.nodes[start].addEntry(end, 6, i);
                        // 计算左半边
                        SolveResult a = parseRange(start, i - 1, unit);
                        if (a.isError()) {
                            return a;
                        }
                        // 计算右半边
                        SolveResult b = parseRange(i + 1, end, unit);
                        if (b.isError()) {
                            return b;
                        }
                        // 除
                        return new SolveResult(Complex.divide(a.value, b.value));
                    case '!':
                        // 保存运算符
                        this.nodes[start].addEntry(end, 14, i);
                        // 计算
                        SolveResult trunc = parseRange(start, i - 1, unit);
                        // The operand before '!' is evaluated first, and a '!' that is not the
                        // last character of the range is then refused.
                        if (trunc.isError()) {
                            return trunc;
                        }
                        // 阶乘符号必须位于末尾
                        if (i != end) {
                            // 错误
                            SolveResult error2 = new SolveResult(1);
                            error2.value.message = "\u65e0\u6cd5\u8ba1\u7b97 \u201c" + string + "\u201d";
                            return error2;
                        }
                        // 取值
                        Complex truc = trunc.value;
                        double tre = truc.re;
                        // 判断整数
                        // 负数错误
                        if (tre % 1.0 != 0.0 || tre < 0.0) {
                            SolveResult error3 = new SolveResult(1);
                            error3.value.message = "\u9636\u4e58\u53ea\u80fd\u4f5c\u7528\u4e8e\u81ea\u7136\u6570";
                            return error3;
                        }
                        return factorial(truc);
                    default:
                        // 判断隐式乘法
                        boolean implicit = false;
                        if (i != 0) {
                            char current = this.expression.charAt(i);
                            char previous = this.expression.charAt(i - 1);
                            boolean closing = previous == ')' || previous == '\u221e' || previous == '\u03c0'
                                    || previous == '\u00b0' || previous == '!' || previous == '%';
                            boolean numeric = previous >= '0' && previous <= '9' || previous == '.';
                            boolean baseMark = BaseNumbers.isBaseMark(previous);
                            boolean letter = previous >= 'a' && previous <= 'z';
                            implicit = (current >= 'a' && current <= 'z' || current == '(')
                                    && (numeric || closing || baseMark)
                                    || (current >= '0' && current <= '9' || current == '.') && (closing || letter)
                                    || (current == '\u221e' || current == '\u03c0' || current == '\u00b0'
                                    || current == '%' || current == '\u0393' || current == '\u221a'
                                    || current == '!') && (numeric || closing || baseMark || letter);
                        }
                        // Worked: in "3√4" the previous character of '4' is √, which allows no
                        // product, so the split comes at √ with "3" on the left, giving 3·√4 = 6.
                        if (implicit) {
                            // 保存运算符
                            this.nodes[start].addEntry(end, 7, i);
                            // 计算左半边
                            SolveResult leftFactor = parseRange(start, i - 1, unit);
                            if (leftFactor.isError()) {
                                return leftFactor;
                            }
                            // 计算右半边
                            SolveResult rightFactor = parseRange(i, end, unit);
                            if (rightFactor.isError()) {
                                return rightFactor;
                            }
                            // 乘
                            return new SolveResult(Complex.multiply(leftFactor.value, rightFactor.value));
                        }
                        // This break leaves only the switch; the loop goes on to the next
                        // character to the left.
                        break;
                }
            }
            // 遍历查找乘方
            for (int i = start; i <= end; ++i) {
                // 判断同级别
                if (this.depth[i] != this.depth[start]) {
                    // 跳过
                    continue;
                }
                // 乘方符号
                if (this.expression.charAt(i) != '^') {
                    // 继续遍历
                    continue;
                }
                // 保存运算符
                this.nodes[start].addEntry(end, 8, i);
                // 计算左半边
                SolveResult d = parseRange(start, i - 1, unit);
                // Powers are scanned left to right, and only after every lower-precedence split
                // has failed, so the leftmost top-level ^ splits and "2^3^2" gives 2^(3^2) = 512.
                if (d.isError()) {
                    return d;
                }
                // 计算右半边
                SolveResult e2 = parseRange(i + 1, end, unit);
                if (e2.isError()) {
                    return e2;
                }
                // 乘方
                return new SolveResult(Complex.pow(d.value, e2.value));
            }
            // 判断根号
            if (this.expression.charAt(start) == '√') {
                // 保存运算符
                this.nodes[start].addEntry(end, 9, -1);
                // 跳过根号
                SolveResult nextA = parseRange(start + 1, end, unit);
                // A leading √ binds more loosely than ^, so "√4^2" was already split at ^ into
                // (√4)^2 = 4; here √ takes the whole rest of the range.
                if (nextA.isError()) {
                    return nextA;
                }
                // 开方
                return new SolveResult(Complex.sqrt(nextA.value));
            }
            // 判断是否以右括号结尾
            if (this.expression.charAt(end) != ')') {
                // 无法解析
                SolveResult error3 = new SolveResult(1);
                // What remains must be a bracketed group or a call, both of which end in ')';
                // anything else, such as an unknown name, is reported as not computable. A range
                // that starts with '(' is then unwrapped (kind 13), and any other range goes to
                // evaluateFunction (kind 11), which fails if no table name matches.
                error3.value.message = "\u65e0\u6cd5\u8ba1\u7b97 \u201c" + string + "\u201d";
                return error3;
            }
            // 判断括号
            if (this.expression.charAt(start) == '(') {
                // 保存运算符
                this.nodes[start].addEntry(end, 13, -1);
                // 去掉括号
                return parseRange(start + 1, end - 1, unit);
            }
            // 保存运算符
            this.nodes[start].addEntry(end, 11, -1);
            // 函数调用
            return evaluateFunction(start, end, unit);
        }
    }

    public int position;
    public boolean lcmDone = false;

    /**
     * Evaluates one function call whose text runs from start to end inclusive, and returns a value
     * or an error code with a message. The switch key is the table entry's id plus the argument
     * count. With the cap of 9 arguments, each count gets its own key: 21 is entry 20 with one
     * argument, and 212 is entry 210 with two.
     */
    public final SolveResult evaluateFunction(int start, int end, Complex args) {
        String expression1 = expression.substring(start, end + 1);  // 函数调用的文本
        Complex argslist[];
        int preArgs;  // 前面不在这里求值的参数个数
        int argStart;  // 函数名后左括号的位置
        int argCount;  // 参数个数

        // 从内至外计算，内部函数名字的索引
        int functionIndex = functionIndexes[start];

        // 如果内部函数名字索引未知
        if (functionIndex < 0) {
            // 看内部函数表中是否有这个内部函数
            for (int i = 0; i < FunctionEntry.functions.length; i++) {
                // The match needs the name followed directly by '(', so a name matches only its
                // own call text, and the first match in table order wins.
                if (expression1.startsWith(FunctionEntry.functions[i].name + "(")) {
                    // Caches the table index in functionIndexes[start], so later calls at the same
                    // start skip this search.
                    functionIndexes[start] = functionIndex = i;
                    break;
                }
            }
        }
        if (functionIndex < 0) {  // 如果内部函数表中没有这个内部函数
            SolveResult ret = new SolveResult(1);
            // The message carries the whole call text.
            ret.value.message = "没有函数 “" + expression1.substring(0, expression1.length()) + "”";
            return ret;
        }
        // The table id is the base of the switch key, so table entries and case labels must be
        // kept in step.
        int functionId = FunctionEntry.functions[functionIndex].id;

        // 如果左括号后紧跟右括号，则没有参数
        if (expression.charAt(start + FunctionEntry.functions[functionIndex].name.length() + 1) == ')') {
            argCount = 0;
        } else {
            // commaCount at the parenthesis position holds one less than the argument count,
            // so two arguments give 1 + 1 = 2.
            argCount = commaCount[start + FunctionEntry.functions[functionIndex].name.length()] + 1;
        }

        // The first preArgs arguments are not evaluated here. Their slots in argslist stay
        // null, and the case that handles them reads their raw text.
        preArgs = FunctionEntry.functions[functionIndex].preArgs;

        // More than 9 arguments are refused before any of them is evaluated.
        if (argCount > 9) {
            SolveResult ret = new SolveResult(1);
            ret.value.message = "函数 “" + FunctionEntry.functions[functionIndex].name + "” 参数错误";
            return ret;
        }
        argslist = new Complex[10];

        // 指向参数的起始
        argStart = start + FunctionEntry.functions[functionIndex].name.length();

        if (argCount > 0) {
            int argPos = argStart;
            // closeIndex chains each argument's opening position to its closing one. The walk
            // stops at the first negative link, so the chain must end with a negative value.
            for (int i = 0; closeIndex[argPos] >= 0; i++) {
                // 前 preArgs 个参数留给具体函数自己处理
                if (i >= preArgs) {
                    // Arguments are evaluated with the caller's unit, so an x inside an argument
                    // has the same value as at the call. Only the text between two consecutive
                    // links is parsed, e.g. "a" and then "b" in "f(a,b)".
                    SolveResult ret = parseRange(argPos + 1, closeIndex[argPos] - 1, args);
                    if (ret.isError()) {
                        // The failed argument's own message is replaced by one that names the
                        // function; its code is kept.
                        ret.value.message = "函数 “" + FunctionEntry.functions[functionIndex].name + "” 参数无效";
                        return ret;
                    }
                    argslist[i] = ret.value;
                }
                // Moves to the next link of the chain.
                argPos = closeIndex[argPos];
            }
        }

        // 按函数编号加参数个数分派
        switch (functionId + argCount) {
            case 11:
                return new SolveResult(Complex.exp(argslist[0]));
            case 21:
                return new SolveResult(Complex.ln(argslist[0]));
            case 31:
                // Real part, returned as a real value.
                return new SolveResult(new Complex(argslist[0].re));
            case 41:
                // Imaginary part, returned as a real value.
                return new SolveResult(new Complex(argslist[0].im));
            case 51:
                return new SolveResult(Complex.factorial(argslist[0]));
            // Non-real input is flagged with errorCode 3 on the Complex itself, not with an error
            // result; a real input gives its absolute value, e.g. -3 gives 3.
            case 61: {
                Complex result = new Complex();
                if (argslist[0].im != 0) {
                    result.errorCode = 3;
                }
                else {
                    result = new Complex(Math.abs(argslist[0].re));
                }
                return new SolveResult(result);
            }
            case 71:
                return new SolveResult(argslist[0].norm());
            case 81:
                return new SolveResult(argslist[0].arg());
            case 91:
                return new SolveResult(Complex.sin(argslist[0]));
            case 101:
                // When Complex.angleMode is 1, the first component is converted from degrees with
                // toRadians first. The inverse functions (cases 121 to 141 and 471) convert their
                // result to degrees instead.
                return new SolveResult(new Complex(Math.cos(Complex.angleMode == 1 ? Math.toRadians(argslist[0].re) : argslist[0].re),
                        argslist[0].im));
            // In degree mode only an input of exactly 90.0 is refused; any other input, 270
            // included, goes to Complex.tan.
            case 111: {
                if (Complex.angleMode == 1) {
                    if (argslist[0].re == 90.0) {
                        SolveResult ret = new SolveResult(1);
                        ret.value.message = "表达式错误";
                        return ret;
                    }
                    return new SolveResult(Complex.tan(argslist[0]));
                }
                return new SolveResult(Complex.tan(argslist[0]));
            }
            // The inverse functions use only the real part and pass the imaginary part through
            // unchanged; in degree mode an input of 1 gives 90.
            case 121:
                return new SolveResult(new Complex(Complex.angleMode == 1 ? Math.toDegrees(Math.asin(argslist[0].re)) : Math.asin(argslist[0].re),
                        argslist[0].im));
            case 131:
                return new SolveResult(new Complex(Complex.angleMode == 1 ? Math.toDegrees(Math.acos(argslist[0].re)) : Math.acos(argslist[0].re),
                        argslist[0].im));
            case 141:
                return new SolveResult(new Complex(Complex.angleMode == 1 ? Math.toDegrees(Math.atan(argslist[0].re)) : Math.atan(argslist[0].re),
                        argslist[0].im));
            case 151:
                return new SolveResult(Complex.gamma(argslist[0]));
            // Floor is taken per component, so 2.5−1.5i gives 2−2i.
            case 161:
                return new SolveResult(new Complex(Math.floor(argslist[0].re), Math.floor(argslist[0].im)));
            case 171:
                return new SolveResult(new Complex(Math.ceil(argslist[0].re), Math.ceil(argslist[0].im)));
            // With no argument, returns the stored register.
            case 180:
                return new SolveResult(register);
            // Stores the argument in the static register, where "reg" and key 180 read it later,
            // in this evaluator or any other, and returns the argument.
            case 181: {
                register = argslist[0];
                return new SolveResult(argslist[0]);
            }
            case 191:
                return new SolveResult(new Complex(argslist[0].re, -argslist[0].im));
            // Each part comes independently from Math.random, in [0, 1).
            case 200:
                return new SolveResult(new Complex(Math.random(), Math.random()));
            // Each random part is scaled by the matching part of the argument, so a real argument
            // gives a real value.
            case 201:
                return new SolveResult(new Complex(Math.random() * argslist[0].re, Math.random() * argslist[0].im));
            // Math.round per part, so halves round upward: 2.5 gives 3 and −2.5 gives −2.
            case 211:
                return new SolveResult(new Complex(Math.round(argslist[0].re), Math.round(argslist[0].im)));
            // The second argument is the number of decimal places, rounded and limited to 0
            // through 15. For 3.14159 with 2, b = 100, 314.159 rounds to 314, and the result is
            // 3.14.
            case 212: {
                double n = Math.round(argslist[1].re);
                if (n < 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "设置的精度过低";
                    return ret;
                }
                if (n > 15) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "设置的精度过高";
                    return ret;
                }
                double b = Math.pow(10, n);
                return new SolveResult(new Complex(Math.round(argslist[0].re * b) / b,
                        Math.round(argslist[0].im * b) / b));
            }
            // The body's range runs from after '(' to just before the first separator; argslist[1]
            // is the point at which derivative takes the slope.
            case 222:
                return derivative(argStart + 1, closeIndex[argStart] - 1, argslist[1]);
            // Same body range, with argslist[2] as the direction passed to secantSlope.
            case 223:
                return secantSlope(argStart + 1, closeIndex[argStart] - 1, argslist[1], argslist[2]);
            // Limit at a point. An infinite real part goes to findLimit with direction +1 or −1 by
            // its sign, an infinite imaginary part with +i or −i, and a finite point goes through
            // the direction search below.
            case 232: {
                int bodyEnd = closeIndex[argStart] - 1;
                Complex x = argslist[1];
                if (Double.isInfinite(x.re)) {
                    return findLimit(argStart + 1, bodyEnd, x,
                        new Complex(x.re > 0 ? 1.0 : -1.0));
                }
                else if (Double.isInfinite(x.im)) {
                    return findLimit(argStart + 1, bodyEnd, x,
                        new Complex(0, x.im > 0 ? 1.0 : -1.0));
                }
                else {
                    // 沿 8 个方向逐步靠近 x，取收敛的方向的平均值
                    Complex dirs[] = new Complex[8];
                    int validDirs = 0;
                    Complex sumL = new Complex(0.0);
        
                    // The directions lie at multiples of π/8 from 0 to 7π/8, so none has a
                    // negative imaginary part.
                    for (int d = 0; d < 8; d++) {
                        double angle = d * Math.PI / 8;
                        double dx = Math.cos(angle), dy = Math.sin(angle);
                        ArrayList<Complex> values = new ArrayList<>();
                        int count = 0, stableCount = 0;
                        double prevDiff = 1E200;
                        int bestIdx = -1;
        
                        // Uses the same shrinking steps and stopping rule as findLimit; a failed
                        // sample in any direction aborts the whole limit.
                        for (double t = 0.1; t >= 1e-10; t *= 0.9) {
                            SolveResult val = limitSample(argStart + 1, bodyEnd, x, new Complex(dx * t, dy * t));
                            if (val.isError()) {
                                SolveResult r = new SolveResult(1);
                                r.value.message = "未找到极限";
                                return r;
                            }
                            Complex point = val.value;
                            
                            if (count > 0) {
                                double diff = Complex.subtract(point, values.get(count - 1)).norm().re;
                                if (diff < prevDiff) {
                                    prevDiff = diff;
                                    bestIdx = count;
                                    stableCount = 0;
                                }
                                else {
                                    stableCount++;
                                }
                                if (stableCount > 20) {
                                    break;
                                }
                            }
                            values.add(point);
                            count++;
                        }
        
                        // A direction counts when its closest successive pair agreed within 1e-5,
                        // and its value is the earlier sample of that pair; directions that do not
                        // converge are left out rather than failing the limit.
                        if (prevDiff <= 1e-5) {
                            dirs[validDirs] = values.get(bestIdx - 1);
                            sumL = Complex.add(sumL, dirs[validDirs]);
                            validDirs++;
                        }
                    }
        
                    // No direction converged.
                    if (validDirs == 0) {
                        SolveResult q = new SolveResult(1);
                        q.value.message = "未找到极限";
                        return q;
                    }
                    // Average over the directions that were accepted.
                    sumL.re /= validDirs;
                    sumL.im /= validDirs;
        
                    for (int i = 0; i < validDirs; i++) {
                        Complex.subtract(dirs[i], sumL).abs();
                    }
                    return new SolveResult(sumL);
                }
            }
            // Limit with an explicit approach direction, given as the third argument.
            case 233:
                return findLimit(argStart + 1, closeIndex[argStart] - 1, argslist[1], argslist[2]);
            // Evaluates the body with the second argument as x.
            case 242:
                return parseRange(argStart + 1, closeIndex[argStart] - 1, argslist[1]);
            // Root search from a random start whose parts both lie in [−1, 1).
            case 251: {
                int nExpand = closeIndex[argStart] - 1;
                return findRoot(argStart + 1, nExpand, new Complex(Math.random() * 2 - 1, Math.random() * 2 - 1));
            }
            case 252:
                return findRoot(argStart + 1, closeIndex[argStart] - 1, argslist[1]);
            // Integral of the body from the second argument to the third.
            case 263:
                return integrate(argStart + 1, closeIndex[argStart] - 1, argslist[1], argslist[2]);
            // Sum: up holds the lower bound and dn the upper. x walks from up in real steps of 1,
            // with its imaginary part following the straight line between the two bounds. With
            // bounds 1 and 3 and body x the sum is 1 + 2 + 3 = 6.
            case 273: {
                // 求和：从下界到上界逐项累加
                int nCount = closeIndex[argStart] - 1;
                Complex up = argslist[1];
                Complex dn = argslist[2];
                double upVal = up.re, dnVal = dn.re;
                boolean checkConv = Double.isInfinite(upVal) || Double.isInfinite(dnVal);
                // Reversed bounds are an error.
                if (dnVal < upVal) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "上界小于下界";
                    return ret;
                }
                Complex sum = new Complex(0.0);
                Complex cur = new Complex(0.0);
                // Imaginary change per unit of real part. Equal real parts make this 0/0 or
                // infinite, which is refused below.
                double step = (dn.im - up.im) / (dnVal - upVal);
                if (!Complex.isFinite(step)) {
                    SolveResult r = new SolveResult(1);
                    r.value.message = "无法运算求和的路径";
                    return r;
                }
                cur.re = upVal;
                int sameCount = 0;
    
                while (cur.re <= dnVal) {
                    // The loop continues only while the volatile running flag is true. Once it
                    // reads false, the sum ends with code 2.
                    if (!running) {
                        return new SolveResult(2);
                    }
                    // Puts the imaginary part of x on the line between the bounds; cur is the same
                    // object on every pass and is handed to parseRange as x.
                    cur.im = up.im + (cur.re - upVal) * step;
                    SolveResult term = parseRange(argStart + 1, nCount, cur);
                    if (term.isError()) {
                        return term;
                    }
                    // A non-finite term ends the sum with the total so far, not with an error.
                    if (!term.value.isFinite()) {
                        SolveResult r = new SolveResult(sum);
                        cur.toString();
                        return r;
                    }
                    // With an infinite bound, the sum stops after more than 1000 consecutive terms
                    // whose modulus is below 1e-16.
                    if (checkConv) {
                        if (term.value.abs() < 1e-16) sameCount++; else sameCount = 0;
                        if (sameCount > 1000) {
                            break;
                        }
                    }
                    sum = Complex.add(sum, term.value);
                    cur.re += 1.0;
                }
                return new SolveResult(sum);
            }
            case 282:
                return new SolveResult(permutation(argslist[0], argslist[1]));
            // Builds the result from a/b ratios, lowering both by 1 per step while both exceed 1,
            // then finishes with permutation(a, b) divided by Complex.gamma at b + 1. With 5 and
            // 2, one step gives 2.5 and leaves 4 and 1, and permutation(4, 1) is 4. a and b are
            // the argument objects themselves and are changed in place.
            case 292: {
                Complex a = argslist[0];
                Complex b = argslist[1];
                Complex result = new Complex(1.0);
                
                while (true) {
                    // a、b 都大于 1 时逐项乘以 a/b 并各减 1
                    if (a.re > 1 && b.re > 1) {
                        double quotient = a.re / b.re;
                        result = new Complex(quotient * result.re - result.im * 0.0,
                                result.re * 0.0 + quotient * result.im);
                        a.re -= 1;
                        b.re -= 1;
                        // A non-finite product stops the loop and is returned as it is.
                        if (!result.isFinite()) {
                            break;
                        }
                        if (!running) {
                            result = new Complex();
                            result.errorCode = 2;
                            break;
                        }
                        continue;
                    }
                    // Once either value is 1 or below, the rest is handed to permutation and
                    // combined with the product built so far.
                    Complex depth = permutation(a, b);
                    Complex factor = new Complex(b.re + 1, b.im);
                    result = Complex.multiply(Complex.divide(depth, Complex.gamma(factor)), result);
                    break;
                }
                return new SolveResult(result);
            }
            // Without an argument, resets the output to base 10 through SolveResult.digits(10) and
            // reports the current precision in the message.
            case 300: {
                SolveResult.digits(10);
                SolveResult ret = new SolveResult(0);
                ret.value.message = "精度设置为 " + SolveResult.precision + " 位小数";
                return ret;
            }
            // The precision must round to a value from 0 through SolveResult.maxPrecision; both
            // refusals carry value 1 with their message.
            case 301: {
                if (argslist[0].im != 0) {
                    return new SolveResult(3);
                }
                int p = (int) Math.round(argslist[0].re);
                if (p < 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value = new Complex(1.0);
                    ret.value.message = "精度过低";
                    return ret;
                }
                if (p > SolveResult.maxPrecision) {
                    SolveResult ret = new SolveResult(1);
                    ret.value = new Complex(1.0);
                    ret.value.message = "设置的精度过高，最大精度是 " + SolveResult.maxPrecision + " 位小数";
                    return ret;
                }
                SolveResult.precision = p;
                SolveResult ret = new SolveResult(0);
                ret.value.message = "精度设置为 " + p + " 位小数";
                return ret;
            }
            case 310:
                SolveResult.digits(10);
                {
                    SolveResult ret = new SolveResult(0);
                    ret.value.message = "输出进制被设置为 10 进制，精度为 " + SolveResult.precision + " 位小数";
                    return ret;
                }
            // The allowed bases are 2 to 10, 12 and 16; 11 or 14, for instance, are refused.
            case 311: {
                if (argslist[0].im != 0) {
                    return new SolveResult(3);
                }
                int r = (int) Math.round(argslist[0].re);
                if ((r < 2 || r > 10) && r != 12 && r != 16) {
                    SolveResult ret = new SolveResult(1);
                    ret.value = new Complex(1.0);
                    ret.value.message = "函数的参数无效";
                    return ret;
                }
                SolveResult.digits(r);
                SolveResult ret = new SolveResult(0);
                ret.value.message = "输出进制被设置为 " + r + " 进制，精度为 " + SolveResult.precision + " 位小数";
                return ret;
            }
            // Cube root, taken as the power 1/3 through Complex.pow.
            case 321:
                return new SolveResult(Complex.pow(argslist[0], Complex.divide(new Complex(1.0), new Complex(3.0))));
            // Divides the complex log by the log of 10 built as a complex number:
            // Math.log(Math.hypot(10, 0)) is ln 10 and Math.atan2(0, 10) is 0.
            case 331: {
                Complex u = Complex.ln(argslist[0]);
                return new SolveResult(Complex.divide(u, new Complex(Math.log(Math.hypot(10.0, 0.0)), Math.atan2(0.0, 10.0))));
            }
            // Larger of two real arguments; a non-zero imaginary part in either flags errorCode 3.
            // The min case below follows the same rule.
            case 342: {
                Complex r = new Complex();
                if (argslist[0].im != 0 || argslist[1].im != 0) {
                    r.errorCode = 3;
                }
                else {
                    r = new Complex(Math.max(argslist[0].re, argslist[1].re));
                }
                return new SolveResult(r);
            }
            case 352:
            {
                Complex r = new Complex();
                if (argslist[0].im != 0 || argslist[1].im != 0) {
                    r.errorCode = 3;
                }
                else {
                    r = new Complex(Math.min(argslist[0].re, argslist[1].re));
                }
                return new SolveResult(r);
            }
            // Same checks as the postfix ! path, followed by the digit-by-digit factorial.
            case 361: {
                if (argslist[0].re % 1 != 0 || argslist[0].re < 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "阶乘函数的参数必须是自然数";
                    return ret;
                }
                return factorial(argslist[0]);
            }
            // nth prime, counting 2 as the first. lastPrime walks upward, and each candidate is
            // tried with p = 2, 3, … until p exceeds lastPrime / p, which marks it prime and
            // counts i down.
            case 371: {
                if (argslist[0].re % 1 != 0 || argslist[0].re <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "寻找质数的参数必须是正整数";
                    return ret;
                }
                if (argslist[0].im != 0) {
                    return new SolveResult(3);
                }
                double lastPrime = 2;
                for (double i = argslist[0].re;;) {
                    for (double p = 1; ; )
                    {
                        if (!running) {
                            return new SolveResult(2);
                        }
                        ++p;
                        if (p > lastPrime / p) {  // 超过平方根仍无因子，则是质数
                            if (--i == 0)
                            {
                                return new SolveResult(new Complex(lastPrime));
                            }
                            // Resetting p to 1 makes the next test, lastPrime % 1 == 0, true,
                            // which breaks out to the next candidate. Trace for 3: 2 and 3 count i
                            // down to 1, 4 breaks at p = 2, and 5 passes at p = 3, so 5 is
                            // returned.
                            p = 1;
                        }
                        if (lastPrime % p == 0) break;  // 找到因子或已确认是质数，检查下一个数
                    }
                    ++lastPrime;
                }
            }
            // Primality of a positive integer: 1 gives false, and otherwise any divisor from 2 up
            // to √m gives false. For 2 the loop does not run, so 2 is prime; for 9, p = 3 divides
            // it.
            case 381: {
                if (argslist[0].re % 1 != 0 || argslist[0].re <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "参数必须是正整数";
                    return ret;
                }
                Complex zlshu;
                if (argslist[0].im != 0)
                {
                    zlshu = new Complex();
                    zlshu.errorCode = 3;
                }
                else
                {
                    double m = argslist[0].re;  // 要判断的数
                    if (m == 1) zlshu = new Complex(false);
                    else
                    {
                        zlshu = new Complex(true);
                        for (int p = 2; p <= Math.sqrt(m); p++)  // 如果 2 到根号 m 之间有 m 的因子则是合数
                        {
                            if (!(m % p == 0)) continue;
                            zlshu = new Complex(false);
                            break;
                        }
                    }
                }
                return new SolveResult(zlshu);
            }
            // Greatest common divisor of two positive integers.
            case 392: {
                if (argslist[0].re % 1 != 0 || argslist[1].re % 1 != 0 || argslist[0].re <= 0 || argslist[1].re <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "参数必须是正整数";
                    return ret;
                }
                return gcd(argslist[0], argslist[1]);
            }
            // Least common multiple of two positive integers.
            case 402: {
                if (argslist[0].re % 1 != 0 || argslist[1].re % 1 != 0 || argslist[0].re <= 0 || argslist[1].re <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.value.message = "参数必须是正整数";
                    return ret;
                }
                return lcm(argslist[0], argslist[1]);
            }
            // Logarithm with the first argument as base, computed as ln b / ln a, so base 2 of 8
            // gives 3.
            case 412:
                return new SolveResult(Complex.divide(Complex.ln(argslist[1]), Complex.ln(argslist[0])));
            // Sign of a real argument: −1, 0 or 1.
            case 421: {
                if (argslist[0].im != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(Math.signum(argslist[0].re)));
            }
            // 0 or 1 with equal odds.
            case 430: {
                return new SolveResult(new Complex(Math.round(Math.random())));
            }
            // Whole number from 0 to the argument, found by rounding a scaled random value.
            case 431: {
                if (argslist[0].im != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(Math.round(Math.random() * argslist[0].re)));
            }
            // Rounded random value between the two arguments.
            case 432: {
                if (argslist[0].im != 0 || argslist[1].im != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(Math.round(Math.random() * (argslist[1].re - argslist[0].re) + argslist[0].re)));
            }
            // Java's remainder keeps the sign of the dividend, so −7 and 3 give −1.
            case 442: {
                if (argslist[0].im != 0 || argslist[1].im != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(argslist[0].re % argslist[1].re));
            }
            // nth root, taken as the power 1/n.
            case 452:
                return new SolveResult(Complex.pow(argslist[0], Complex.divide(new Complex(1.0), argslist[1])));
            case 461: {
                // When Complex.angleMode is 1, an input of exactly 90.0 is rejected, as in case
                // 111. Other inputs are handled the same way as the other branch.
                if (Complex.angleMode == 1) {
                    Complex t = argslist[0];
                    if (t.re == 90.0) {
                        SolveResult ret = new SolveResult(1);
                        ret.value.message = "表达式错误";
                        return ret;
                    }
                    t = Complex.tan(argslist[0]);
                    return new SolveResult(new Complex(1 / t.re, t.im));
                }
                Complex t = Complex.tan(argslist[0]);
                return new SolveResult(new Complex(1 / t.re, t.im));
            }
            case 471:
                return new SolveResult(new Complex(Complex.angleMode == 1 ? Math.toDegrees(1.5707963267948966
                        - Math.atan(argslist[0].re)) : 1.5707963267948966 - Math.atan(argslist[0].re),
                        argslist[0].im));
            // Keys without a case end here, such as a known name called with an unsupported number
            // of arguments.
            default: {
                SolveResult ret = new SolveResult(1);
                ret.value.message = "函数 “" + FunctionEntry.functions[functionIndex].name + "” 参数错误";
                return ret;
            }
        }
    }



  /**
   * Complex slope at dx. extrapolate runs with steps of length 1e-5 in eight directions, each an
   * eighth of a half turn apart, and the eight results are averaged. If the distances of the
   * estimates from their mean add up to more than 1e-5, overflowed is set, and solve() does not
   * clear it; the mean is returned either way. A failed direction returns its error at once. For
   * x² at 3 every direction gives 6, and the spread is 0.
   */
  public SolveResult derivative(int start, int end, Complex dx) {
    Complex[] guesses = new Complex[8];
    double sum = 0.0;
    Complex z = new Complex(0.0);
    // 在 0 到 π 之间的 8 个方向上各取 1e-5 的偏移进行探测，结果取平均
    for (int i = 0; i < 8; ++i) {
      double angle;
      SolveResult func = extrapolate(start, end, dx,
          new Complex(Math.cos(angle = i * 0.39269908169872414) * 1e-05, Math.sin(angle) * 1e-05));
      if (func.isError()) {
        return func;
      }
      z = Complex.add(z, guesses[i] = func.value);
    }
    z.re /= 8.0;
    z.im /= 8.0;
    for (int i = 0; i < 8; ++i) {
      sum += Complex.subtract(guesses[i], z).abs();
    }
    SolveResult answer = new SolveResult(z);
    if (!overflowed && sum > 1e-05) {
      overflowed = true;
    }
    return answer;
  }

  /**
   * Root search in passes. Each pass takes a Newton step from dx, then runs the secant method on
   * the Newton step g = f / f′, damped by shrinkage. shrinkage goes 1, 0.7, 0.49, … while it stays
   * above 0.05, nine passes in all, and a pass that yields a valid value is returned at once. An
   * error result is returned immediately, a pass ending with code -1 stops the search, and if no
   * pass succeeds the final error names the body text.
   */
  public SolveResult findRoot(int start, int end, Complex dx) {
    for (double shrinkage = 1.0; shrinkage > 0.05; shrinkage *= 0.7) {
      if (!running) {
        return new SolveResult(2);
      }
      // Iteration cap for a pass, larger when shrinkage is smaller: 1500 at 1.0 and 2143 at 0.49.
      int threshold = (int) Math.round(1500.0 / Math.sqrt(shrinkage));
      SolveResult answer = parseRange(start, end, dx);
      if (!answer.isError()) {
        // 牛顿步长：函数值除以导数估计
        Complex z1 = Complex.divide(answer.value, derivative(start, end, dx).value);
        // A NaN first Newton step, such as 0/0, becomes an error that is returned right after this
        // pass.
        if (z1.isNaN()) {
          answer = new SolveResult(1);
          answer.value.message = "无效的初始值";
        } else {
          Complex prev = dx;
          // z3 is the first Newton iterate from dx.
          Complex z3 = Complex.subtract(prev, z1);
          Complex c = parseRange(start, end, z3).value;
          // When that step and the value at z3 are both below 1e-20 in modulus, z3 is accepted
          // without iterating.
          if (z1.abs() < 1e-20 && c.abs() < 1e-20) {
            answer = new SolveResult(z3);
          } else {
            // z2 is the Newton step at z3, with the slope taken along the direction of the
            // previous step z1.
            Complex z2 = Complex.divide(c, secantSlope(start, end, z3, z1).value);
            if (!z2.isNaN()) {
              answer = new SolveResult(0);
              ArrayList<Complex> list = new ArrayList<>();
              double delta = 1e200;
              int k = 0;
              int q = 0;
              int bestIndex = -1;
              while (k <= threshold) {
                if (!running) {
                  answer = new SolveResult(2);
                  break;
                }
                // 对牛顿步长做割线插值
                Complex secant = Complex.subtract(z3,
                    Complex.divide(Complex.multiply(Complex.subtract(z3, prev), z2), Complex.subtract(z2, z1)));
                // Here z1 and z2 are g at prev and z3, and secant is where the line through them
                // reaches zero: for prev 0, z3 1, z1 2 and z2 1 it is 1 − (1·1)/(1 − 2) = 2. z1
                // then takes z2's value for the next step.
                z1 = z2;
                // The step from z3 is scaled by the real shrinkage.
                Complex next = new Complex(z3.re + (secant.re - z3.re) * shrinkage, z3.im + (secant.im - z3.im) * shrinkage);
                // distance is the length of this step; list keeps every iterate so that the best
                // one can be picked later.
                double distance = Complex.subtract(z3, next).abs();
                list.add(next);

                // From the second iterate on, the shortest step so far is tracked; more than 20
                // longer steps in a row, or a non-finite iterate, ends the pass.
                if (k > 0) {
                  if (distance < delta) {
                    q = 0;
                    delta = distance;
                    bestIndex = k;
                  } else {
                    ++q;
                  }
                  // bestIndex stays -1 while no step was finite, and delta then stays 1e200.
                  if (!next.isFinite() || q > 20) {
                    // The iterate after the shortest step is accepted only if that step was at
                    // most 1e-20 and the last value of f at most 1e-18 in modulus; otherwise the
                    // pass ends with its code-0 result.
                    if (!(delta > 1e-20) && !(c.abs() > 1e-18)) {
                      answer = new SolveResult(list.get(bestIndex));
                    }
                    break;
                  }
                }
                // Evaluates f and the Newton step at the new iterate; a step that is not NaN
                // advances the pair prev, z3.
                c = parseRange(start, end, next).value;
                z2 = Complex.divide(c, derivative(start, end, next).value);
                if (!z2.isNaN()) {
                  ++k;
                  prev = z3;
                  z3 = next;
                  continue;
                }
                // A NaN Newton step is an error only on the first, undamped pass; on later passes
                // it just ends the pass.
                if (shrinkage == 1.0) {
                  answer = new SolveResult(1);
                  answer.value.message = "无效的迭代器，某些情况下函数失效";
                }
                break;
              }
            } else {
              answer = new SolveResult(1);
              answer.value.message = "无效的初始值";
            }
          }
        }
      }
      if (answer.isError()) {
        return answer;
      }
      if (answer.value.isValid() && !answer.value.isNaN()) {
        return answer;
      }
      // A code of -1 ends all remaining passes.
      if (answer.code == -1) {
        break;
      }
    }

    // Every pass ended without an accepted root.
    SolveResult func = new SolveResult(1);
    func.value.message = "寻找函数零点 " + this.expression.substring(start, end + 1) + " 失败";
    return func;
  }

    /**
     * Returns the integral of parseRange(start, end, z).value along the straight segment
     * from [from] to [to]. It makes 15 calls to parseRange, one at the midpoint and one at
     * each of 14 symmetric points.
     */
    public Complex integrateSegment(
        final int start,
        final int end,
        final Complex from,
        final Complex to)
    {
        // half of the segment, used to map [-1, 1] onto it
        final double offsetX = (to.re - from.re) / 2;
        // Worked example: for [from] 0+0i and [to] 2+4i, offsetX is 1, offsetY is 2 and
        // midPoint is 1+2i.
        final double offsetY = (to.im - from.im) / 2;
        final Complex midPoint =
            new Complex(
                (from.re + to.re) / 2,
                (from.im + to.im) / 2);
        // Each array holds 7 points, one for each non-zero entry of nodes2. leftRight takes the
        // points on the [to] side of the midpoint and rightLeft the mirrored points on the
        // [from] side.
        final Complex[] leftRight = new Complex[7];
        final Complex[] rightLeft = new Complex[7];
        for (int step = 0; step < 7; step++)
        {
            // A node t maps to midPoint + t·(offsetX + i·offsetY); the mirrored point uses −t.
            final double newRe = midPoint.re + offsetX * nodes2[step + 1];
            final double newIm =
                midPoint.im + offsetY * nodes2[step + 1];
            leftRight[step] = new Complex(newRe, newIm);
            final double newReLeft = midPoint.re - offsetX * nodes2[step + 1];
            final double newImLeft =
                midPoint.im - offsetY * nodes2[step + 1];
            rightLeft[step] = new Complex(newReLeft, newImLeft);
        }

        // weighted sum of the samples at the nodes
        Complex midValue = parseRange(start, end, midPoint).value;
        // The midpoint takes weights[0] alone, and each mirrored pair shares weights[step + 1].
        Complex sum =
            new Complex(midValue.re * weights[0], midValue.im * weights[0]);
        for (int step = 0; step < 7; step++)
        {
            // The point arrays are reused to hold the function values at those points.
            leftRight[step] = parseRange(start, end, leftRight[step]).value;
            rightLeft[step] = parseRange(start, end, rightLeft[step]).value;
            final double rRe =
                (leftRight[step].re + rightLeft[step].re) * weights[step + 1];

            final double rIm =
                (leftRight[step].im + rightLeft[step].im) * weights[step + 1];

            sum = new Complex(sum.re + rRe, sum.im + rIm);
        }

        // scale by the complex half-length of the segment
        // This is complex multiplication by (offsetX + i*offsetY), the dz/dt factor that maps [-1,
        // 1] onto the segment. When both endpoints are equal the result is zero.
        return new Complex(
            sum.re * offsetX - sum.im * offsetY,
            sum.im * offsetX + sum.re * offsetY);
    }


    public String exprKey;


    /**
     * Integral of the body from a to b along straight segments. Both bounds must pass isValid, and
     * the body is evaluated once at a, so a failure there stops the integral. An infinite lower
     * bound is rearranged so that the infinity comes last, and the remaining case goes to
     * subdivide with the 15-point estimate of the whole segment as its reference and a tolerance
     * near 1e-16.
     */
    public SolveResult integrate(int start, int end, Complex a, Complex b) {
        // 检查无效的下界
        if (!a.isValid()) {
            SolveResult result = new SolveResult(1);
            result.value.message = "无效的下界";
            return result;
        }

        // 检查无效的上界
        if (!b.isValid()) {
            SolveResult result = new SolveResult(1);
            result.value.message = "无效的上界";
            return result;
        }

        SolveResult prBegin = parseRange(start, end, a);
        if (prBegin.isError()) return prBegin;

        if (Double.isInfinite(a.re)) {
            if (Double.isInfinite(b.re)) {
                // With both bounds infinite, the integral is split at a point on the imaginary
                // axis whose imaginary part averages the finite imaginary parts of the bounds,
                // counting infinite ones as 0; for −∞ and +∞ that point is 0.
                double imMid = (Complex.isFinite(a.im) ? a.im : 0) + (Complex.isFinite(b.im) ? b.im : 0);
                imMid /= 2;
                SolveResult result1 = integrate(start, end, a, new Complex(0, imMid));
                SolveResult result2 = integrate(start, end, new Complex(0, imMid), b);
                return new SolveResult(Complex.add(result1.value, result2.value));
            } else {
                // 交换上下界后取相反数
                SolveResult result = integrate(start, end, b, a);
                Complex swapped = result.value;
                return new SolveResult(new Complex(-swapped.re, -swapped.im));
            }
        }

        return subdivide(start, end, a, b, integrateSegment(start, end, a, b), 1.0000000000000001e-16, 0);
    }

    /**
     * Combines four samples of the body into one value; the first failed sample is returned. For a
     * finite a the samples sit at a + b, a + b/scale and two points from Complex.midpoint. For any
     * other a they sit at 1, 2, 3 and 4 times the unit vector of b, so neither a nor the size of b
     * affects them.
     */
    public final SolveResult limitSample(int start, int end, Complex a, Complex b) {
        boolean isDegenerate = a.isFinite();
        Complex bi1;
        Complex bi2;
        Complex bi3;
        Complex bi4;

        if (isDegenerate) {
            bi1 = Complex.add(a, b);
            bi2 = Complex.add(a, Complex.divide(b, scale));
            bi3 = Complex.midpoint(a, b);
            bi4 = Complex.midpoint(a, Complex.divide(b, scale));
        } else {
            double length = b.abs();
            double ux = b.re / length;
            double uy = b.im / length;
            bi1 = new Complex(ux, uy);
            bi2 = new Complex(bi1.re * 2, bi1.im * 2);
            bi3 = new Complex(bi1.re * 3, bi1.im * 3);
            bi4 = new Complex(bi1.re * 4, bi1.im * 4);
        }

        SolveResult pr1 = parseRange(start, end, bi1);
        if (pr1.isError()) return pr1;

        SolveResult pr2 = parseRange(start, end, bi2);
        if (pr2.isError()) return pr2;

        SolveResult pr3 = parseRange(start, end, bi3);
        if (pr3.isError()) return pr3;

        SolveResult pr4 = parseRange(start, end, bi4);
        if (pr4.isError()) return pr4;

        Complex v1 = pr1.value;
        Complex v2 = pr2.value;
        Complex v3 = pr3.value;
        Complex v4 = pr4.value;

        Complex result;
        if (isDegenerate) {
            Complex p1 = Complex.add(v1, v3);
            Complex p2 = Complex.add(v2, v4);
            p1 = Complex.multiply(p1, alpha);
            p2 = Complex.multiply(p2, beta);
            result = Complex.add(p1, p2);
        } else {
            // 用方向上 1、2、3、4 倍处的取值外推
            double aRe = (-v1.re + 24 * v2.re - 81 * v3.re + 64 * v4.re) / 6;
            double aIm = (-v1.im + 24 * v2.im - 81 * v3.im + 64 * v4.im) / 6;
            // The weights −1/6, 4, −27/2 and 32/3 read off, at 1/t = 0, the cubic in 1/t that
            // passes through the samples at t = 1, 2, 3 and 4; they add up to 1.
            result = new Complex(aRe, aIm);
        }
        return new SolveResult(result);
    }

    public boolean finite = false;

    /**
     * For whole numbers, computes start! / (start − target)!, walking start and t = start − target
     * down together. When start leads by at least 1 it multiplies by start; when t leads it
     * divides by t; otherwise it multiplies by start/t and lowers both. For 5 and 2: ×5, ×4, then
     * two equal steps, giving 20. Any remaining gap is closed by a ratio of Complex.factorial
     * values, and start.re is lowered in place on the caller's object.
     */
    public Complex permutation(Complex start, Complex target) {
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
            // A non-finite product returns at once, and a stop is flagged as errorCode 2 on the
            // returned value.
            if (!acc.isFinite()) return acc;
            if (!running) {
                acc = new Complex();
                acc.errorCode = 2;
                return acc;
            }
        }
        if (start.re != t.re || start.im != t.im) {
            Complex correction = Complex.divide(Complex.factorial(new Complex(start.re + 1.0, start.im)),
                                                Complex.factorial(new Complex(t.re + 1.0, t.im)));
            acc = Complex.multiply(correction, acc);
        }
        return acc;
    }

    /**
     * f is sampled at intervalEnd − stride first, and a non-finite value there returns code -1
     * before the second sample. For x² at 3 with step 0.1 the result is (9.61 − 8.41) / 0.2 = 6.
     */
    public SolveResult centralDifference(int lo, int hi, Complex intervalEnd, Complex stride) {
        SolveResult point = parseRange(lo, hi, Complex.subtract(intervalEnd, stride));
        if (point.isError()) return point;
        if (!point.value.isFinite()) return new SolveResult(-1);
        SolveResult mid = parseRange(lo, hi, Complex.add(intervalEnd, stride));
        if (mid.isError()) return mid;
        // central difference: (f(x + h) - f(x - h)) / 2h
        Complex secant = Complex.divide(Complex.subtract(mid.value, point.value),
                                        new Complex(stride.re * 2.0, stride.im * 2.0));
        return new SolveResult(secant);
    }

    /**
     * a·b divided by the gcd, with a stop during gcd (code 2) passed on; for 4 and 6 this gives 24
     * / 2 = 12.
     */
    public final SolveResult lcm(Complex a, Complex b) {
        if (a.im != 0.0 || b.im != 0.0) return new SolveResult(3);
        double ax = a.re;
        double bx = b.re;
        SolveResult r = gcd(a, b);
        if (r.code == 2) return r;
        return new SolveResult(new Complex((ax * bx) / r.value.re));
    }

    public final SolveResult gcd(Complex a, Complex b) {
        if (a.im != 0.0 || b.im != 0.0) return new SolveResult(3);
        double x = a.re;
        double y = b.re;
        // Each step takes the larger one down by whole multiples of the smaller while it stays
        // above zero, e.g. (12, 18) to (12, 6) to (6, 6), giving 6.
        // Each step checks running so a long run can be cancelled.
        while (x != y) {
            if (!running) return new SolveResult(2);
            if (x > y) {
                // Shifting by one maps an exact multiple to the divisor rather than to 0, so both
                // values stay positive and can meet: (12, 4) becomes 11 % 4 + 1 = 4 after one
                // step.
                x = (x - 1) % y + 1;
            } else {
                y = (y - 1) % x + 1;
            }
        }
        return new SolveResult(new Complex(x));
    }
}
