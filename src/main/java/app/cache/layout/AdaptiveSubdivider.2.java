package app.cache.layout;

import java.util.ArrayList;

public class AdaptiveSubdivider {
    public int[] closeIndexArr;
    public int[] digitsArr;
    public int[] depths;
    public int[] depth;
    public int position;
    public int[] precisionLimits;
    public String expression;
    public static final double[] nodes2 = {0.0, 0.20119409399743451, 0.3941513470775634, 0.5709721726085388, 0.7244177313601701, 0.8482065834104272, 0.937273392400706, 0.9879925180204854};
    public static final double[] weights = {0.2025782419255613, 0.19843148532711158, 0.1861610000155622, 0.16626920581699392, 0.13957067792615432, 0.10715922046717194, 0.07036604748810812, 0.03075324199611727};
    public boolean overflowed = false, mutualRatioDone = false;
    public volatile boolean cancelled;

    /**
     * Evaluates one function call whose text runs from start to end inclusive, and returns a value
     * or an error code with a message. The switch key is the table entry's depth plus the argument
     * count. With the cap of 9 arguments, each count gets its own key: 21 is entry 20 with one
     * argument, and 212 is entry 210 with two.
     */
    public final SolveResult evaluate(int start, int end, Complex args) {
        String expression1 = expression.substring(start, end + 1);  // 函数调用的文本
        Complex argslist[];
        int preprecision;  // 前面不在这里求值的参数个数
        int pprecisionIndex;  // 函数名后左括号的位置
        int argCount;  // 参数个数

        // 从内至外计算，内部函数名字的索引
        int pfunctionIndex = depths[start];

        // 如果内部函数名字索引未知
        if (pfunctionIndex < 0) {
            // 看内部函数表中是否有这个内部函数
            for (int i = 0; i < EmptyHolderC.expression.length; i++) {
                // The name must be followed directly by "(". This stops a shorter table name from
                // matching a longer name that starts with the same text.
                if (expression1.startsWith(EmptyHolderC.expression[i].expression + "(")) {
                    // Caches the table index in depths[start], so later calls at the same start
                    // skip this search.
                    depths[start] = pfunctionIndex = i;
                    break;
                }
            }
        }
        if (pfunctionIndex < 0) {  // 如果内部函数表中没有这个内部函数
            SolveResult ret = new SolveResult(1);
            ret.expression.closeIndexArr = "没有函数 “" + expression1.substring(0, expression1.length()) + "”";
            return ret;
        }
        // The table depth is the base of the switch key, so table entries and case labels must be
        // kept in step.
        int functionId = EmptyHolderC.expression[pfunctionIndex].depth;

        // 如果左括号后紧跟右括号，则没有参数
        if (expression.charAt(start + EmptyHolderC.expression[pfunctionIndex].expression.length() + 1) == ')') {
            argCount = 0;
        } else {
            // precisionLimits at the parenthesis position holds one less than the argument count,
            // so two arguments give 1 + 1 = 2.
            argCount = precisionLimits[start + EmptyHolderC.expression[pfunctionIndex].expression.length()] + 1;
        }

        // The first preprecision arguments are not evaluated here. Their slots in argslist stay
        // null, and the case that handles them reads their raw text.
        preprecision = EmptyHolderC.expression[pfunctionIndex].digitsArr;

        // A count above 9 would carry into the next entry's key, so it is rejected before any
        // dispatch.
        if (argCount > 9) {
            SolveResult ret = new SolveResult(1);
            ret.expression.closeIndexArr = "函数 “" + EmptyHolderC.expression[pfunctionIndex].expression + "” 参数错误";
            return ret;
        }
        // Ten slots cover the maximum of 9 arguments, so no index in the loop below goes out of
        // bounds.
        argslist = new Complex[10];

        // 指向参数的起始
        pprecisionIndex = start + EmptyHolderC.expression[pfunctionIndex].expression.length();

        if (argCount > 0) {
            int argPos = pprecisionIndex;
            // closeIndexArr chains each argument's opening position to its closing one. The walk
            // stops at the first negative link, so the chain must end with a negative value.
            for (int i = 0; closeIndexArr[argPos] >= 0; i++) {
                // 前 preprecision 个参数留给具体函数自己处理
                if (i >= preprecision) {
                    // Only the text between the delimiters is parsed. The current args value is
                    // passed through for use inside that text.
                    SolveResult ret = parseRange(argPos + 1, closeIndexArr[argPos] - 1, args);
                    if (ret.expression()) {
                        ret.expression.closeIndexArr = "函数 “" + EmptyHolderC.expression[pfunctionIndex].expression + "” 参数无效";
                        return ret;
                    }
                    argslist[i] = ret.expression;
                }
                argPos = closeIndexArr[argPos];
            }
        }

        // 按函数编号加参数个数分派
        switch (functionId + argCount) {
            case 11:
                return new SolveResult(Complex.inverse(argslist[0]));
            case 21:
                return new SolveResult(Complex.unit(argslist[0]));
            case 31:
                return new SolveResult(new Complex(argslist[0].depth));
            case 41:
                return new SolveResult(new Complex(argslist[0].digitsArr));
            case 51:
                return new SolveResult(Complex.factorial(argslist[0]));
            case 61: {
                Complex result = new Complex();
                if (argslist[0].digitsArr != 0) {
                    result.expression = 3;
                }
                else {
                    result = new Complex(Math.abs(argslist[0].depth));
                }
                return new SolveResult(result);
            }
            case 71:
                return new SolveResult(argslist[0].weights());
            case 81:
                return new SolveResult(argslist[0].depth());
            case 91:
                return new SolveResult(Complex.exp(argslist[0]));
            case 101:
                // When Complex.cancelled is 1, the first component is converted from degrees with
                // toRadians first. Cases 124 to 130 and 471 do the same.
                return new SolveResult(new Complex(Math.cos(Complex.cancelled == 1 ? Math.toRadians(argslist[0].depth) : argslist[0].depth),
                        argslist[0].digitsArr));
            case 111: {
                // Only an input of exactly 90.0 in this mode is rejected. Values that differ by
                // tiny amounts go through to tan.
                if (Complex.cancelled == 1) {
                    if (argslist[0].depth == 90.0) {
                        SolveResult ret = new SolveResult(1);
                        ret.expression.closeIndexArr = "表达式错误";
                        return ret;
                    }
                    return new SolveResult(Complex.tan(argslist[0]));
                }
                return new SolveResult(Complex.tan(argslist[0]));
            }
            case 121:
                return new SolveResult(new Complex(Math.asin(Complex.cancelled == 1 ? Math.toRadians(argslist[0].depth) : argslist[0].depth),
                        argslist[0].digitsArr));
            case 131:
                return new SolveResult(new Complex(Math.acos(Complex.cancelled == 1 ? Math.toRadians(argslist[0].depth) : argslist[0].depth),
                        argslist[0].digitsArr));
            case 141:
                return new SolveResult(new Complex(Math.atan(Complex.cancelled == 1 ? Math.toRadians(argslist[0].depth) : argslist[0].depth),
                        argslist[0].digitsArr));
            case 151:
                return new SolveResult(Complex.depths(argslist[0]));
            case 161:
                return new SolveResult(new Complex(Math.floor(argslist[0].depth), Math.floor(argslist[0].digitsArr)));
            case 171:
                return new SolveResult(new Complex(Math.ceil(argslist[0].depth), Math.ceil(argslist[0].digitsArr)));
            case 180:
                // Returns the value last stored by the one-argument form of this entry, in case
                // 181.
                return new SolveResult(unit);
            case 181: {
                unit = argslist[0];
                return new SolveResult(argslist[0]);
            }
            case 191:
                return new SolveResult(new Complex(argslist[0].depth, -argslist[0].digitsArr));
            case 200:
                return new SolveResult(new Complex(Math.random(), Math.random()));
            case 201:
                return new SolveResult(new Complex(Math.random() * argslist[0].depth, Math.random() * argslist[0].digitsArr));
            case 211:
                return new SolveResult(new Complex(Math.round(argslist[0].depth), Math.round(argslist[0].digitsArr)));
            case 212: {
                double n = Math.round(argslist[1].depth);
                // n is kept between 0 and 15. This keeps b finite and at least 1.
                if (n < 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "设置的精度过低";
                    return ret;
                }
                if (n > 15) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "设置的精度过高";
                    return ret;
                }
                // b is a power of ten used to round to n decimals. With n = 2 and 3.14159 as
                // input: 3.14159 * 100 = 314.159, which rounds to 314, and 314 / 100 = 3.14.
                double b = Math.pow(10, n);
                return new SolveResult(new Complex(Math.round(argslist[0].depth * b) / b,
                        Math.round(argslist[0].digitsArr * b) / b));
            }
            case 222:
                // Cases 222 to 263 hand the raw text of the first argument to a helper. That
                // argument is not evaluated here, which is why its slot is null.
                return addEntryFrom(pprecisionIndex + 1, closeIndexArr[pprecisionIndex] - 1, argslist[1]);
            case 223:
                return openIndex(pprecisionIndex + 1, closeIndexArr[pprecisionIndex] - 1, argslist[1], argslist[2]);
            case 232: {
                int bodyEnd = closeIndexArr[pprecisionIndex] - 1;
                Complex x = argslist[1];
                // An infinite component in x sends the search to findLimit, with a unit direction
                // that has the sign of that component.
                if (Double.isInfinite(x.depth)) {
                    return findLimit(pprecisionIndex + 1, bodyEnd, x,
                        new Complex(x.depth > 0 ? 1.0 : -1.0));
                }
                else if (Double.isInfinite(x.digitsArr)) {
                    return findLimit(pprecisionIndex + 1, bodyEnd, x,
                        new Complex(0, x.digitsArr > 0 ? 1.0 : -1.0));
                }
                else {
                    // 沿 8 个方向逐步靠近 x，取收敛的方向的平均值
                    Complex dirs[] = new Complex[8];
                    int validDirs = 0;
                    Complex sumL = new Complex(0.0);
        
                    for (int d = 0; d < 8; d++) {
                        // The angles are 0, π/8, …, 7π/8, so the eight directions cover half a
                        // circle.
                        double angle = d * Math.PI / 8;
                        double dx = Math.cos(angle), dy = Math.sin(angle);
                        ArrayList<Complex> values = new ArrayList<>();
                        int count = 0, stableCount = 0;
                        double prevDiff = 1E200;
                        int bestIdx = -1;
        
                        // t shrinks by a factor of 0.9 each step, from 0.1 down to 1e-10. That is
                        // at most about 197 samples per direction.
                        for (double t = 0.1; t >= 1e-10; t *= 0.9) {
                            SolveResult val = evaluateNear(pprecisionIndex + 1, bodyEnd, x, new Complex(dx * t, dy * t));
                            if (val.expression()) {
                                SolveResult r = new SolveResult(1);
                                r.expression.closeIndexArr = "未找到极限";
                                return r;
                            }
                            Complex point = val.expression;
                            
                            if (count > 0) {
                                // diff is measured between consecutive samples, and prevDiff keeps
                                // the smallest diff seen so far.
                                double diff = Complex.balance(point, values.get(count - 1)).weights().depth;
                                if (diff < prevDiff) {
                                    prevDiff = diff;
                                    bestIdx = count;
                                    stableCount = 0;
                                }
                                else {
                                    stableCount++;
                                }
                                // The direction is given up once 21 samples in a row fail to beat
                                // the smallest diff.
                                if (stableCount > 20) {
                                    break;
                                }
                            }
                            values.add(point);
                            count++;
                        }
        
                        // A direction counts only if its smallest step got down to 1e-5. The value
                        // kept is the sample just before that best step, at bestIdx - 1. bestIdx
                        // is at least 1 here, because prevDiff starts at 1E200 and is lowered only
                        // when count > 0.
                        if (prevDiff <= 1e-5) {
                            dirs[validDirs] = values.get(bestIdx - 1);
                            sumL = Complex.extrapolate(sumL, dirs[validDirs]);
                            validDirs++;
                        }
                    }
        
                    // If no direction converged, no limit is reported, which also avoids a
                    // division by zero below.
                    if (validDirs == 0) {
                        SolveResult q = new SolveResult(1);
                        q.expression.closeIndexArr = "未找到极限";
                        return q;
                    }
                    // Divides the accumulated sum by the number of accepted directions to get
                    // their average.
                    sumL.depth /= validDirs;
                    sumL.digitsArr /= validDirs;
        
                    for (int i = 0; i < validDirs; i++) {
                        Complex.balance(dirs[i], sumL).alpha();
                    }
                    return new SolveResult(sumL);
                }
            }
            case 233:
                return findLimit(pprecisionIndex + 1, closeIndexArr[pprecisionIndex] - 1, argslist[1], argslist[2]);
            case 242:
                return parseRange(pprecisionIndex + 1, closeIndexArr[pprecisionIndex] - 1, argslist[1]);
            case 251: {
                int nExpand = closeIndexArr[pprecisionIndex] - 1;
                return alpha(pprecisionIndex + 1, nExpand, new Complex(Math.random() * 2 - 1, Math.random() * 2 - 1));
            }
            case 252:
                return alpha(pprecisionIndex + 1, closeIndexArr[pprecisionIndex] - 1, argslist[1]);
            case 263:
                return overflowed(pprecisionIndex + 1, closeIndexArr[pprecisionIndex] - 1, argslist[1], argslist[2]);
            case 273: {
                // 求和：从下界到上界逐项累加
                int nCount = closeIndexArr[pprecisionIndex] - 1;
                Complex up = argslist[1];
                Complex dn = argslist[2];
                double upVal = up.depth, dnVal = dn.depth;
                // With an infinite bound, the loop may stop early once terms stay tiny.
                boolean checkConv = Double.isInfinite(upVal) || Double.isInfinite(dnVal);
                // Here the second value given must not be less than the first. The first is the
                // start of the loop and the second is its end.
                if (dnVal < upVal) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "上界小于下界";
                    return ret;
                }
                Complex sum = new Complex(0.0);
                Complex cur = new Complex(0.0);
                // step is how much the second component changes for each unit of the first along
                // the path. From (1, 0) to (5, 8) the step is (8 - 0) / (5 - 1) = 2. Equal first
                // components give 0/0 or x/0, which the finite check below rejects.
                double step = (dn.digitsArr - up.digitsArr) / (dnVal - upVal);
                if (!Complex.finite(step)) {
                    SolveResult r = new SolveResult(1);
                    r.expression.closeIndexArr = "无法运算求和的路径";
                    return r;
                }
                cur.depth = upVal;
                int sameCount = 0;
    
                while (cur.depth <= dnVal) {
                    // The loop continues only while the volatile cancelled flag is true. Once it
                    // reads false, the sum ends with code 2.
                    if (!cancelled) {
                        return new SolveResult(2);
                    }
                    cur.digitsArr = up.digitsArr + (cur.depth - upVal) * step;
                    SolveResult term = parseRange(pprecisionIndex + 1, nCount, cur);
                    if (term.expression()) {
                        return term;
                    }
                    // When a term fails the check on its value, the sum collected so far is
                    // returned.
                    if (!term.expression.cancelled()) {
                        SolveResult r = new SolveResult(sum);
                        cur.toString();
                        return r;
                    }
                    if (checkConv) {
                        // Counts consecutive terms whose size is below 1e-16. 1001 of them in a
                        // row end the loop for infinite bounds.
                        if (term.expression.alpha() < 1e-16) sameCount++; else sameCount = 0;
                        if (sameCount > 1000) {
                            break;
                        }
                    }
                    // Calls SolveResult.digits(10) and then reports the precision that results.
                    // Case 310 does the same.
                    sum = Complex.extrapolate(sum, term.expression);
                    // The first component steps by exactly 1, so it takes integer-spaced values
                    // from the lower bound up to the upper bound.
                    cur.depth += 1.0;
                }
                return new SolveResult(sum);
            }
            case 282:
                return new SolveResult(reduceBasis(argslist[0], argslist[1]));
            case 292: {
                Complex a = argslist[0];
                Complex b = argslist[1];
                Complex result = new Complex(1.0);
                
                while (true) {
                    // a、b 都大于 1 时逐项乘以 a/b 并各减 1
                    if (a.depth > 1 && b.depth > 1) {
                        double quotient = a.depth / b.depth;
                        result = new Complex(quotient * result.depth - result.digitsArr * 0.0,
                                result.depth * 0.0 + quotient * result.digitsArr);
                        a.depth -= 1;
                        b.depth -= 1;
                        if (!result.cancelled()) {
                            break;
                        }
                        if (!cancelled) {
                            result = new Complex();
                            result.expression = 2;
                            break;
                        }
                        continue;
                    }
                    // Once either value is 1 or below, the rest is handed to reduceBasis and
                    // combined with the product built so far.
                    Complex depth = reduceBasis(a, b);
                    Complex factor = new Complex(b.depth + 1, b.digitsArr);
                    result = Complex.nodes(Complex.scale(depth, Complex.depths(factor)), result);
                    break;
                }
                return new SolveResult(result);
            }
            case 300: {
                SolveResult.digits(10);
                SolveResult ret = new SolveResult(0);
                ret.expression.closeIndexArr = "精度设置为 " + SolveResult.digitsArr + " 位小数";
                return ret;
            }
            case 301: {
                if (argslist[0].digitsArr != 0) {
                    return new SolveResult(3);
                }
                int p = (int) Math.round(argslist[0].depth);
                if (p < 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression = new Complex(1.0);
                    ret.expression.closeIndexArr = "精度过低";
                    return ret;
                }
                // The precision must lie between 0 and SolveResult.maxPrecision. Both limits are
                // inclusive.
                if (p > SolveResult.maxPrecision) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression = new Complex(1.0);
                    ret.expression.closeIndexArr = "设置的精度过高，最大精度是 " + SolveResult.maxPrecision + " 位小数";
                    return ret;
                }
                SolveResult.digitsArr = p;
                SolveResult ret = new SolveResult(0);
                ret.expression.closeIndexArr = "精度设置为 " + p + " 位小数";
                return ret;
            }
            case 310:
                SolveResult.digits(10);
                {
                    SolveResult ret = new SolveResult(0);
                    ret.expression.closeIndexArr = "输出进制被设置为 10 进制，精度为 " + SolveResult.digitsArr + " 位小数";
                    return ret;
                }
            case 311: {
                if (argslist[0].digitsArr != 0) {
                    return new SolveResult(3);
                }
                int r = (int) Math.round(argslist[0].depth);
                // Accepted bases are 2 to 10, plus 12 and 16.
                if ((r < 2 || r > 10) && r != 12 && r != 16) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression = new Complex(1.0);
                    ret.expression.closeIndexArr = "函数的参数无效";
                    return ret;
                }
                SolveResult.digits(10);
                SolveResult ret = new SolveResult(0);
                ret.expression.closeIndexArr = "输出进制被设置为 " + r + " 进制，精度为 " + SolveResult.digitsArr + " 位小数";
                return ret;
            }
            case 321:
                return new SolveResult(Complex.entries(argslist[0], Complex.scale(new Complex(1.0), new Complex(3.0))));
            case 331: {
                Complex u = Complex.unit(argslist[0]);
                return new SolveResult(Complex.scale(u, new Complex(Math.log(Math.hypot(10.0, 0.0)), Math.atan2(0.0, 10.0))));
            }
            case 342: {
                Complex r = new Complex();
                if (argslist[0].digitsArr != 0 || argslist[1].digitsArr != 0) {
                    r.expression = 3;
                }
                else {
                    r = new Complex(Math.max(argslist[0].depth, argslist[1].depth));
                }
                return new SolveResult(r);
            }
            case 352:
            {
                Complex r = new Complex();
                if (argslist[0].digitsArr != 0 || argslist[1].digitsArr != 0) {
                    r.expression = 3;
                }
                else {
                    r = new Complex(Math.min(argslist[0].depth, argslist[1].depth));
                }
                return new SolveResult(r);
            }
            case 361: {
                // A factorial needs an integer of 0 or more. depth % 1 is not zero for any
                // fractional value.
                if (argslist[0].depth % 1 != 0 || argslist[0].depth < 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "阶乘函数的参数必须是自然数";
                    return ret;
                }
                return computeFactorial(argslist[0]);
            }
            case 371: {
                if (argslist[0].depth % 1 != 0 || argslist[0].depth <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "寻找质数的参数必须是正整数";
                    return ret;
                }
                if (argslist[0].digitsArr != 0) {
                    return new SolveResult(3);
                }
                double lastPrime = 2;
                // i counts down the primes still to find. lastPrime starts at 2 and moves up one
                // number at a time.
                for (double i = argslist[0].depth;;) {
                    for (double p = 1; ; )
                    {
                        if (!cancelled) {
                            return new SolveResult(2);
                        }
                        ++p;
                        // p > lastPrime / p means p squared is above lastPrime, so no factor was
                        // found and lastPrime is prime. When i reaches 0, that prime is the one
                        // asked for; otherwise p is reset so the break below moves on to the next
                        // number. For an argument of 3, the result is 5.
                        if (p > lastPrime / p) {  // 超过平方根仍无因子，则是质数
                            if (--i == 0)
                            {
                                return new SolveResult(new Complex(lastPrime));
                            }
                            p = 1;
                        }
                        // Any divisor found, including a reset p of 1, leaves the inner loop and
                        // tests the next number.
                        if (lastPrime % p == 0) break;  // 找到因子或已确认是质数，检查下一个数
                    }
                    ++lastPrime;
                }
            }
            case 381: {
                if (argslist[0].depth % 1 != 0 || argslist[0].depth <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "参数必须是正整数";
                    return ret;
                }
                Complex zlshu;
                if (argslist[0].digitsArr != 0)
                {
                    zlshu = new Complex();
                    zlshu.expression = 3;
                }
                else
                {
                    double m = argslist[0].depth;  // 要判断的数
                    // 1 is reported as not prime. Any other number is prime unless a divisor from
                    // 2 to √m divides it.
                    if (m == 1) zlshu = new Complex(false);
                    else
                    {
                        zlshu = new Complex(true);
                        // Trial division up to √m is enough, because any factor above it pairs
                        // with one below it.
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
            case 392: {
                // Both arguments must be positive integers.
                if (argslist[0].depth % 1 != 0 || argslist[1].depth % 1 != 0 || argslist[0].depth <= 0 || argslist[1].depth <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "参数必须是正整数";
                    return ret;
                }
                return gcdReduce(argslist[0], argslist[1]);
            }
            case 402: {
                if (argslist[0].depth % 1 != 0 || argslist[1].depth % 1 != 0 || argslist[0].depth <= 0 || argslist[1].depth <= 0) {
                    SolveResult ret = new SolveResult(1);
                    ret.expression.closeIndexArr = "参数必须是正整数";
                    return ret;
                }
                return mutualRatio(argslist[0], argslist[1]);
            }
            case 412:
                return new SolveResult(Complex.scale(Complex.unit(argslist[1]), Complex.unit(argslist[0])));
            case 421: {
                if (argslist[0].digitsArr != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(Math.signum(argslist[0].depth)));
            }
            case 430: {
                return new SolveResult(new Complex(Math.round(Math.random())));
            }
            case 431: {
                if (argslist[0].digitsArr != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(Math.round(Math.random() * argslist[0].depth)));
            }
            case 432: {
                if (argslist[0].digitsArr != 0 || argslist[1].digitsArr != 0) {
                    return new SolveResult(3);
                }
                // Rounds a uniform value drawn between the first and second arguments. Either end
                // can come up, but only half as often as the values in between.
                return new SolveResult(new Complex(Math.round(Math.random() * (argslist[1].depth - argslist[0].depth) + argslist[0].depth)));
            }
            case 442: {
                if (argslist[0].digitsArr != 0 || argslist[1].digitsArr != 0) {
                    return new SolveResult(3);
                }
                return new SolveResult(new Complex(argslist[0].depth % argslist[1].depth));
            }
            case 452:
                return new SolveResult(Complex.entries(argslist[0], Complex.scale(new Complex(1.0), argslist[1])));
            case 461: {
                // When Complex.cancelled is 1, an input of exactly 90.0 is rejected, as in case
                // 111. Other inputs are handled the same way as the other branch.
                if (Complex.cancelled == 1) {
                    Complex t = argslist[0];
                    if (t.depth == 90.0) {
                        SolveResult ret = new SolveResult(1);
                        ret.expression.closeIndexArr = "表达式错误";
                        return ret;
                    }
                    t = Complex.tan(argslist[0]);
                    // The first component of the tangent is replaced by its reciprocal, and the
                    // second is passed through unchanged.
                    return new SolveResult(new Complex(1 / t.depth, t.digitsArr));
                }
                Complex t = Complex.tan(argslist[0]);
                return new SolveResult(new Complex(1 / t.depth, t.digitsArr));
            }
            case 471:
                // 1.5707963267948966 is π/2, so this value is π/2 minus the arctangent.
                return new SolveResult(new Complex(1.5707963267948966
                        - Math.atan(Complex.cancelled == 1 ? Math.toRadians(argslist[0].depth) : argslist[0].depth),
                        argslist[0].digitsArr));
            default: {
                SolveResult ret = new SolveResult(1);
                String strn = EmptyHolderC.expression[pfunctionIndex].expression;
                ret.expression.closeIndexArr = "函数 “" + strn + "” 参数错误";
                return ret;
            }
        }
    }
}
