package calculator.engine.core.core.evaluation.parser;

import java.util.HashMap;

import calculator.text.core.core.StringConcat;
import common.util.ListUtils;

/**
 * Evaluates a slice of the expression by recursive splitting, remembering in nodes which rule
 * matched each [start, end] pair.
 */
public class AdaptiveSubdivider {
    public int[] depths;

    public volatile boolean cancelled;

    /**
     * Indexed by start offset; each list holds ParseStep entries keyed by the end offset, so a
     * range re-evaluated later replays its recorded split instead of searching again.
     */
    public EntryList[] nodes;

    // 表达式文本
    public String expression;

    // 每个字符所在的括号层级
    public int[] depth;

    public int balance;

    // 解析并计算表达式中 [start, end] 区间
    public SolveResult parseRange(int start, int end, Complex unit) {
        // 判断运行标志
        if (!this.cancelled) {
            // Result kind 2 is returned without touching the cache, and kind 1 marks an error.
            return new SolveResult(2);
        }
        // 区间为空
        if (start > end) {
            // 错误
            SolveResult error = new SolveResult(1);
            error.value.error = "\u8868\u8fbe\u5f0f\u8bed\u6cd5\u9519\u8bef";
            return error;
        }
        // 获取节点缓存 检查是否有已解析结果
        EntryList entry = this.nodes[start];
        ParseStep step = null;
        // 遍历
        for (ParseStep s : entry.entries) {
            // Only an entry whose end matches exactly is reused, so one start offset can hold
            // several differently sized ranges.
            if (s.position == end) {
                step = s;
                break;
            }
        }
        if (step != null) {
            // 查看符号类型
            switch (step.kind) {
                // Number and constant entries store their value directly, so both kinds share one
                // return.
                case 0:
                    // 数字
                case 10:
                    // 常量
                    return new SolveResult(step.value);

                // Binary entries store the operator offset in split. Both operands are rebuilt
                // from the cache around it, and the operator character itself is skipped.
                case 1:
                    // 加
                    SolveResult iLeft = parseRange(start, step.split - 1, unit);
                    SolveResult iRight = parseRange(step.split + 1, end, unit);
                    return new SolveResult(Complex.add(iLeft.value, iRight.value));
                case 2:
                    // 正号 - 往后继续查找
                    return parseRange(start + 1, end, unit);
                case 3:
                    // 减
                    SolveResult dLeft = parseRange(start, step.split - 1, unit);
                    SolveResult dRight = parseRange(step.split + 1, end, unit);
                    return new SolveResult(Complex.subtract(dLeft.value, dRight.value));
                case 4:
                    // 取负号
                    SolveResult neginv = parseRange(start + 1, end, unit);
                    return new SolveResult(Complex.negate(neginv.value));
                case 5:
                    // 乘 *, •
                    SolveResult trunc = parseRange(start, step.split - 1, unit);
                    SolveResult left = parseRange(step.split + 1, end, unit);
                    return new SolveResult(Complex.multiply(trunc.value, left.value));
                case 6:
                    // 除 /
                    SolveResult expm = parseRange(start, step.split - 1, unit);
                    SolveResult right = parseRange(step.split + 1, end, unit);
                    return new SolveResult(Complex.divide(expm.value, right.value));
                case 7:
                    // 隐式乘
                    SolveResult left2 = parseRange(start, step.split - 1, unit);
                    SolveResult right2 = parseRange(step.split, end, unit);
                    return new SolveResult(Complex.multiply(left2.value, right2.value));
                case 8:
                    // 乘方
                    SolveResult base = parseRange(start, step.split - 1, unit);
                    SolveResult exponent = parseRange(step.split + 1, end, unit);
                    return new SolveResult(Complex.pow(base.value, exponent.value));
                case 9:
                    // 根号
                    SolveResult sqrt = parseRange(start + 1, end, unit);
                    return new SolveResult(Complex.sqrt(sqrt.value));
                case 11:
                    // 函数调用
                    return evaluateFunction(start, end, unit);
                case 13:
                    // 括号
                    return parseRange(start + 1, end - 1, unit);
                default:
                    break;
            }
        }
        String string = this.expression.substring(start, end + 1);
        Complex value = null;
        // x
        if (string.equals("x") && (unit.allowsX() || unit.allowsUnknown())) {
            return new SolveResult(unit);
        }
        // 寄存器
        if (string.equals("reg")) {
            return new SolveResult(this.register);
        }
        char begin = this.expression.charAt(start);
        char finish = this.expression.charAt(end);
        // 跳过空白
        if (begin == ' ' || begin == '\n' || begin == '\r') {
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
                                // The constant table is built lazily once and stored in a static
                                // field, so every instance shares it. Values are parsed from
                                // decimal strings each time they are looked up.
                                if (ListUtils.constants == null) {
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
                                    map.put("mn", "1.67262158E-27");
                                    map.put("mp", "1.67492716E-27");
                                    map.put("K", "2.6854520010");
                                    map.put("false", "0");
                                    map.put("true", "1");
                                    ListUtils.constants = map;
                                }
                                // 查表
                                String constant = ListUtils.constants.get(string);
                                if (constant != null) {
                                    value = new Complex(constant);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (value != null) {
            // 保存
            this.nodes[start].addEntryFrom(end, 10, value);
            // 包装
            return new SolveResult(value);
        }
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
                double real = ListUtils.parseNumber(string);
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
                // A sign counts as binary only when the character before it can end an operand. A
                // sign at offset 0, or one after an operator or √, is unary. A sign after 'E'
                // belongs to an exponent, as in "1E-5".
                if (i != 0) {
                    // 取运算符
                    char symbol = this.expression.charAt(i);
                    if (symbol == '+' || symbol == '-') {
                        char before = expression.charAt(i - 1);
                        if ("+-*•/^√".indexOf(before) == -1 && before != 'E') {
                            // After identifier characters, the digits that follow the sign are
                            // scanned. The sign is binary unless those digits are followed by an
                            // identifier character, A–F or '.', or the scan reaches the end of the
                            // text.
                            if (ListUtils.isIdentifierPart(before)) {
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
                                prefix = !(c == this.expression.length() || (c != j && !ListUtils.isIdentifierPart(before) && (before < 'A' || before > 'F') && before != '.'));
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
                        if (trunc.isError()) {
                            return trunc;
                        }
                        // 阶乘符号必须位于末尾
                        if (i != end) {
                            // 错误
                            SolveResult error2 = new SolveResult(1);
                            error2.value.error = StringConcat.concat("\u65e0\u6cd5\u8ba1\u7b97 \u201c", string, "\u201d");
                            return error2;
                        }
                        // 取值
                        Complex truc = trunc.value;
                        double tre = truc.real;
                        // 判断整数
                        // 负数错误
                        if (tre % 1.0 != 0.0 || tre < 0.0) {
                            SolveResult error3 = new SolveResult(1);
                            error3.value.error = "\u9636\u4e58\u53ea\u80fd\u4f5c\u7528\u4e8e\u81ea\u7136\u6570";
                            return error3;
                        }
                        return factorial(truc);
                    default:
                        // 判断隐式乘法
                        boolean implicit = false;
                        // Implicit multiplication is assumed at i when the characters on each side
                        // could be two adjacent operands. Examples are digit then letter ("2x"),
                        // ')' then '(' , digit then π, and letter or closing symbol then digit.
                        if (i != 0) {
                            char current = this.expression.charAt(i);
                            char previous = this.expression.charAt(i - 1);
                            boolean closing = previous == ')' || previous == '\u221e' || previous == '\u03c0'
                                    || previous == '\u00b0' || previous == '!' || previous == '%';
                            boolean numeric = previous >= '0' && previous <= '9' || previous == '.';
                            boolean identifier = ListUtils.isIdentifierPart(previous);
                            boolean letter = previous >= 'a' && previous <= 'z';
                            implicit = (current >= 'a' && current <= 'z' || current == '(')
                                    && (numeric || closing || identifier)
                                    || (current >= '0' && current <= '9' || current == '.') && (closing || letter)
                                    || (current == '\u221e' || current == '\u03c0' || current == '\u00b0'
                                    || current == '%' || current == '\u0393' || current == '\u221a'
                                    || current == '!') && (numeric || closing || identifier || letter);
                        }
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
                error3.value.error = StringConcat.concat("\u65e0\u6cd5\u8ba1\u7b97 \u201c", string, "\u201d");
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
}
