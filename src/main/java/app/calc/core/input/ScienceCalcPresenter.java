/*
 * Turns scientific-calculator key presses into two parallel texts, a display formula and an
 * evaluator formula, and evaluates the second through Evaluator when "=" is pressed. onKeyPressed
 * is the entry point: it merges the pending operator and the typed number into both formulas, then
 * passes function, point, percent, sign and "=" keys to clickOther, while digits and the four
 * operators are handled in place. clearOrDel clears or steps back through the same state, and
 * allFormula decides whether postfix and root keys may follow. Results and errors reach the screen
 * through the listener, which almost every key calls, so it must be set before keys arrive.
 */
package app.calc.core.input;

import app.cache.layout.Complex;
import app.calc.core.input.eval.Evaluator;
import app.calc.core.settings.PrecisionSettings;
import com.rs.calculator.everyday.util.LogUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 科学计算器输入解析与求值
 */
public class ScienceCalcPresenter {

    /**
     * Receives display updates: onCurrentValue carries the main line, onExpression the expression
     * text (with "=" appended once evaluation starts), onEqualResult the outcome of "=" or an
     * error text, and onFunctionCapital the "大写" key.
     */
    public interface CalculatorListener {
        void onCurrentValue(String value);

        void onExpression(String expr);

        void onEqualResult(String result);

        void onFunctionCapital();
    }

    public CalculatorListener listener;

    /**
     * Copy of formula taken at "="; clickOther closes its open brackets and sends it through
     * onExpression.
     */
    public String expression = "";
    /**
     * Display text of what was entered before the current number, with grouping separators,
     * bracketed negatives and "3√("; onKeyPressed appends clicked and opAdd to it, and clickOther
     * appends function text.
     */
    public String formula = "";
    /**
     * Same input in the form given to Evaluator: plain numbers from clickeds, "cbrt(" for the cube
     * root, and at "=" "*", "/", "," and asin-style names. It must grow in step with formula,
     * because backspace trims each string on its own.
     */
    public String formulaEn = "";
    /**
     * Codes compared in clearOrDel: deleteKeyCode clears all state, backSpaceKeyCode removes one
     * step.
     */
    public int deleteKeyCode = 1;
    public int backSpaceKeyCode = 2;
    /**
     * Operator chosen but not yet merged; the next digit, function key, "=" or clearOrDel appends
     * it to both formulas.
     */
    public String opAdd = "";

    /**
     * Key strings of the angle radio buttons: the first sets Complex.angleMode to 2, the second to
     * 1, and angleUnit keeps the one last chosen.
     */
    public String radioButtonOneText = "Radians";
    public String radioButtonTwoText = "degrees";
    public String angleUnit = "Radians";
    /**
     * Shared formatter whose maximum fraction digits change: digit entry sets 30, "=" sets the
     * precision setting or 10 when it is 0, and "+/-" and "%" format with whatever was set last.
     */
    public NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * clickeds is the number being typed in plain form for Evaluator, clicked the same number as
     * displayed, with grouping, kept trailing zeros or brackets around a negative.
     */
    public String clickeds = "";
    public String clicked = "";
    /**
     * Set by "!" when its operand has three or more characters, and checked only at "=", which
     * resets it, as clearOrDel does.
     */
    public boolean isOverflow = false;
    /**
     * Set when "=" runs; the next digit then starts a new formula, while an operator or function
     * key clears it and builds on the result left in formula.
     */
    public boolean isEqual = false;


    //功能键及符号处理
    public final void clickOther(String str) {
        // For function keys the typed number is already appended to both formulas, but clickeds
        // still holds it until onKeyPressed clears it afterwards, which the "!" check relies on;
        // for ".", "%" and "+/-" the number is still only in clicked and clickeds.
        switch (str) {
            case "+/-":
                if (!clickeds.isEmpty() && !clickeds.equals("0")) {
                    // Negation is done by Evaluator on "0-" plus the typed number, e.g. "5" gives
                    // "-5", so clicked becomes "(-5)" while clickeds stays "-5"; with nothing
                    // typed or "0" the key does nothing.
                    String[] strResult = Evaluator.evaluate("0-" + clickeds);
                    if (strResult[0].equals("∞") || strResult[0].equals("表达式错误") ||
                            strResult[0].equals("nan+nan*i") || strResult[0].equals("Infinity") ||
                            strResult[0].equals("-Infinity")) {
                        listener.onCurrentValue("表达式错误");
                        listener.onEqualResult("表达式错误");
                        return;
                    }
                    BigDecimal bigDecimal = new BigDecimal(strResult[0]);
                    clicked = numberFormat.format(bigDecimal);
                    clickeds = bigDecimal.toPlainString();
                    //负数显示时加括号
                    if (Double.parseDouble(clickeds) < 0.0) {
                        clicked = "(" + clicked + ")";
                    }
                    listener.onCurrentValue(formula + clicked);
                }
                // Drops a trailing ".0", e.g. "-5.0" becomes "-5"; on a one-character value both
                // sides of the test are -1, and the replace then changes nothing.
                if (!clickeds.isEmpty() && clickeds.indexOf(".0") == clickeds.length() - 2) {
                    clickeds = clickeds.replace(".0", "");
                }
                break;
            case ".":
                // The point is added to the typed number when there is one. Otherwise it goes on
                // the formula, but only if no operator is pending and the formula has no point
                // anywhere.
                if (!clicked.isEmpty() && !clicked.contains(".")) {
                    clicked += ".";
                    clickeds += str;
                } else if (opAdd.isEmpty() && !formula.isEmpty() && !formula.contains(".")) {
                    formula += ".";
                    formulaEn += ".";
                }
                listener.onCurrentValue(formula + opAdd + clicked);
                break;
            // Constants and brackets are appended with no check, even straight after a digit.
            case "π":
            case "e":
            case "(":
            case ")":
                formulaEn += str;
                formula += str;
                listener.onCurrentValue(formula);
                break;
            // Appended only when allFormula accepts the last character, so "5+" followed by "^" is
            // ignored, though the "+" stays merged.
            case "^":
            case "√":
            case "2√":
                if (allFormula()) {
                    formulaEn += str;
                    formula += str;
                    listener.onCurrentValue(formula);
                }
                break;
            case "=":
                if (!formula.isEmpty()) {
                    isEqual = true;
                    listener.onExpression(expression);
                    //后台：最后全是补上括号==============
                    int openNum = 0, closeNum = 0;
                    for (int i = 0; i < expression.length(); i++) {
                        if (expression.charAt(i) == '(') {
                            openNum++;
                        }
                        if (expression.charAt(i) == ')') {
                            closeNum++;
                        }
                    }
                    for (int i = openNum - closeNum; i > 0; i--) {
                        expression += ")";
                    }
                    openNum = 0;
                    closeNum = 0;
                    for (int i = 0; i < formulaEn.length(); i++) {
                        if (formulaEn.charAt(i) == '(') {
                            openNum++;
                        }
                        if (formulaEn.charAt(i) == ')') {
                            closeNum++;
                        }
                    }
                    for (int i = openNum - closeNum; i > 0; i--) {
                        formulaEn += ")";
                    }
                    //显示expression=
                    listener.onExpression(expression + "=");
                    //替换成标准符号
                    formulaEn = formulaEn.replaceAll("×", "*");
                    // These regex patterns hold no special characters and match literally; the
                    // inverse names are rewritten before evaluation, and "mod" becomes a comma
                    // that selects remn below.
                    formulaEn = formulaEn.replaceAll("÷", "/");
                    formulaEn = formulaEn.replaceAll("mod", ",");//mod
                    //自定义
                    formulaEn = formulaEn.replaceAll("sin-1", "asin");
                    formulaEn = formulaEn.replaceAll("cos-1", "acos");
                    formulaEn = formulaEn.replaceAll("tan-1", "atan");
                    formulaEn = formulaEn.replaceAll("cot-1", "acot");
                    //函数处理 √ ^；三角；反三角
                    try {
                        // The flag set by "!" takes precedence: the formula is not evaluated at
                        // all, and clicked keeps its value.
                        if (isOverflow) {
                            isOverflow = false;
                            listener.onCurrentValue("值太大了，超出范围");
                            listener.onEqualResult("值太大了，超出范围");
                        } else {
                            String[] strResult;
                            // With a comma present the whole formula becomes the arguments of
                            // remn, e.g. "7mod3" reaches Evaluator as "remn(7,3)".
                            if (formulaEn.contains(",")) {//取余

                                strResult = Evaluator.evaluate("remn(" + formulaEn + ")");
                            } else {
                                strResult = Evaluator.evaluate(formulaEn);
                            }
                            // Slot 0 holds the text and slot 1 a flag; when the flag is "true" the
                            // text is shown unformatted, and formula and formulaEn are not
                            // replaced by it.
                            if (strResult[1].equals("true")) {
                                listener.onCurrentValue(strResult[0]);
                                listener.onEqualResult(strResult[0]);
                            } else {
                                if (strResult[0].equals("∞") || strResult[0].equals("表达式错误") ||
                                        strResult[0].equals("nan+nan*i") || strResult[0].equals("Infinity") ||
                                        strResult[0].equals("-Infinity") || strResult[0].equals("NaN")) {
                                    listener.onCurrentValue("表达式错误");
                                    listener.onEqualResult("表达式错误");
                                } else {
                                    // An exponent result is stored unformatted in both formulas,
                                    // so the next key continues from it.
                                    if (strResult[0].contains("E")) {//数字太大 指数形式
                                        formula = strResult[0];
                                        formulaEn = strResult[0];
                                        listener.onCurrentValue(strResult[0]);
                                        listener.onEqualResult(strResult[0]);
                                    } else if (strResult[0].contains("值太大了，超出范围")) {
                                        listener.onCurrentValue(strResult[0]);
                                    } else {

                                        // A plain result is rounded only for display; formulaEn
                                        // keeps the full text. A zero result empties formula, so a
                                        // following "+", "×" or "÷" seeds "0" again.
                                        formulaEn = strResult[0];
                                        BigDecimal bigDecimal1 = new BigDecimal(formulaEn);
                                        //处理精度
                                        numberFormat.setMaximumFractionDigits(PrecisionSettings.getSetting().getValue() == 0 ?
                                                10 : PrecisionSettings.getSetting().getValue());
                                        clicked = numberFormat.format(bigDecimal1);
                                        //0.0去掉
                                        if (clicked.equals("0.0") || clicked.equals("0")) {
                                            formula = "";
                                        } else {
                                            formula = clicked;
                                        }
                                        listener.onCurrentValue(clicked);
                                        listener.onEqualResult(clicked);
                                    }
                                }
                            }
                            clickeds = "";
                            clicked = "";
                        }
                    } catch (Exception empe) {
                        // Any exception, such as BigDecimal rejecting a result text not matched
                        // above, is logged and leaves the display as last updated.
                        LogUtils.e(empe.toString());
                        empe.printStackTrace();
                    }

                    // Runs on every path, errors included; a result such as "12.0" stays in
                    // formulaEn as "12".
                    if (!formulaEn.isEmpty() && formulaEn.indexOf(".0") == formulaEn.length() - 2) {
                        formulaEn = formulaEn.replace(".0", "");
                    }
                }

                break;
            case "%":
                // Percent works only on the typed number, e.g. Evaluator on "50%"; with nothing
                // typed the key does nothing.
                if (!clickeds.isEmpty()) {
                    String[] strResult = Evaluator.evaluate(clickeds + "%");
                    if (!strResult[0].equals("∞") && !strResult[0].equals("表达式错误") &&
                            !strResult[0].equals("nan+nan*i") && !strResult[0].equals("Infinity") &&
                            !strResult[0].equals("-Infinity")) {
                        BigDecimal bigDecimal = new BigDecimal(strResult[0]);
                        clicked = numberFormat.format(bigDecimal);
                        clickeds = bigDecimal.toPlainString();
                        listener.onCurrentValue(formula + clicked);
                        break;
                    }
                    listener.onCurrentValue("表达式错误");
                    listener.onEqualResult("表达式错误");
                    return;
                }
                break;
            // The log keys are appended with an opening bracket and no check; "=" closes any
            // bracket left open.
            case "ln":
            case "lg":
                formulaEn = formulaEn + str + "(";
                formula = formula + str + "(";
                listener.onCurrentValue(formula);
                break;
            case "!":
                // The limit tests the typed number, still in clickeds here: "99!" passes, while
                // "100!" or "1.5!" sets isOverflow. A number taken from a result lives only in
                // formula, so clickeds is empty and the flag is cleared.
                if (allFormula()) {
                    //三位数以上的阶乘视为超出范围
                    if (clickeds.length() > 2) {
                        isOverflow = true;
                    } else {
                        isOverflow = false;
                    }
                    formulaEn += str;
                    formula += str;
                    listener.onCurrentValue(formula);
                }
                break;
            case "mod":
                if (allFormula()) {
                    formulaEn += str;
                    formula += str;
                    listener.onCurrentValue(formula);
                }
                break;
            // Trigonometric keys, inverse ones included, get an opening bracket and no check.
            case "tan":
            case "sin":
            case "cot":
            case "cos":
            case "tan-1":
            case "sin-1":
            case "cos-1":
            case "cot-1":
                formulaEn = formulaEn + str + "(";
                formula = formula + str + "(";
                listener.onCurrentValue(formula);
                break;
            // The cube root is written differently in the two strings, "3√(" shown and "cbrt("
            // evaluated; clearOrDel undoes the pair together.
            case "3√":
                formulaEn += "cbrt(";
                formula += "3√(";
                listener.onCurrentValue(formula);
                break;
            // Squares and cubes become "^2" and "^3" in both strings, without the allFormula
            // check.
            case "x3":
                formulaEn += "^3";
                formula += "^3";
                listener.onCurrentValue(formula);
                break;
            case "x2":
                formulaEn += "^2";
                formula += "^2";
                listener.onCurrentValue(formula);
                break;
            case "大写":
                listener.onFunctionCapital();
                break;
            default:
                break;
        }
    }

    //清空或退格
    public void clearOrDel(int keyCode) {
        // The pending operator is merged first so that backspace removes it like any other
        // character; isOverflow is cleared on both keys.
        formula += opAdd;
        formulaEn += opAdd;
        isOverflow = false;
        opAdd = "";
        if (keyCode == deleteKeyCode) {
            expression = "";
            formula = "";
            clickeds = "";
            formulaEn = "";
            clicked = "";
            listener.onCurrentValue("");
            listener.onExpression(expression);
        } else if (keyCode == backSpaceKeyCode) {
            // "3√(" on the display is "cbrt(" for the evaluator: both are first cut to their "(",
            // so that the steps below remove the same function from both.
            if (clicked.isEmpty() && formula.endsWith("3√(") && formulaEn.endsWith("cbrt(")) {
                formula = formula.substring(0, formula.length() - 3) + "(";
                formulaEn = formulaEn.substring(0, formulaEn.length() - 5) + "(";
            }
            // The typed number loses its last character first. Otherwise a non-digit last
            // character is removed and the digits, points and commas before it move into clicked,
            // so typing continues on them: "12+34)" leaves formula "12+" and clicked "34", while
            // "sin(" leaves "sin", so a function name goes one letter per press.
            if (!clicked.isEmpty()) {
                clicked = clicked.substring(0, clicked.length() - 1);
            } else if (!formula.isEmpty()) {
                if (!formula.substring(formula.length() - 1).matches("[0-9]")) {//说明可能函数
                    for (int i = formula.length() - 1; i >= 0; i--) {
                        // Reaching the start means everything before the last character is number
                        // text, so all of it becomes clicked, e.g. "5!" gives clicked "5" and an
                        // empty formula.
                        if (i == 0) {
                            clicked = formula.substring(0, formula.length() - 1);
                            formula = "";
                            break;
                        } else {
                            if (!formula.substring(i - 1, i).matches("[0-9.,]")) {
                                clicked = formula.substring(i, formula.length() - 1);
                                formula = formula.substring(0, i);
                                break;
                            }
                        }
                    }
                } else {
                    // A grouping comma left at the end goes with the digit after it.
                    formula = formula.substring(0, formula.length() - 1).replaceAll(",$", "");
                }
            }
            // The same steps run on clickeds and formulaEn; the comma is not in this set because
            // they hold numbers without grouping.
            if (!clickeds.isEmpty()) {
                clickeds = clickeds.substring(0, clickeds.length() - 1);
            } else if (!formulaEn.isEmpty()) {
                if (!formulaEn.substring(formulaEn.length() - 1).matches("[0-9]")) {//说明可能函数
                    for (int i = formulaEn.length() - 1; i >= 0; i--) {
                        if (i == 0) {
                            clickeds = formulaEn.substring(0, formulaEn.length() - 1);
                            formulaEn = "";
                            break;
                        } else {
                            if (!formulaEn.substring(i - 1, i).matches("[0-9.]")) {
                                clickeds = formulaEn.substring(i, formulaEn.length() - 1);
                                formulaEn = formulaEn.substring(0, i);
                                break;
                            }
                        }
                    }
                } else {
                    formulaEn = formulaEn.substring(0, formulaEn.length() - 1);
                }
            }
            listener.onCurrentValue(formula + clicked);
        }
    }

    /**
     * True for an empty formula or one ending in a digit, "e" or "π". Called after the typed
     * number was merged, so "5" counts, but "(2+3)" ends in ")" and refuses "!".
     */
    public final boolean allFormula() {
        if (!formula.isEmpty()) {
            return formula.substring(formula.length() - 1).matches("[0-9eπ]");
        } else {
            return true;
        }
    }

    /**
     * 科学计算器的按键按下
     * @param str 0-9 小数点 = x2 x3 sqrt等
     */
    public void onKeyPressed(String str) {
        // Function keys merge opAdd and the typed number before clickOther runs and clear them
        // only afterwards, so clickOther still sees clickeds.
        if (str.equals("π") || str.equals("e") || str.equals("sin") || str.equals("!") || str.equals("cos") || str.equals("tan") || str.equals("cot") || str.equals("lg") ||
                str.equals("^") || str.equals("√") || str.equals("sin-1") || str.equals("cos-1") || str.equals("tan-1") || str.equals("cot-1") ||
                str.equals("ln") || str.equals("x2") || str.equals("x3") || str.equals("2√") || str.equals("3√") || str.equals("mod") ||
                str.equals("(") || str.equals(")")) {
            isEqual = false;
            formula += opAdd;
            formula += clicked;
            formulaEn += opAdd;
            formulaEn += clickeds;
            clickOther(str);
            clicked = "";
            clickeds = "";
            opAdd = "";
        } else if (str.equals("大写")) {
            clickOther(str);
        } else if (str.equals(radioButtonOneText) || str.equals(radioButtonTwoText)) {
            // Choosing a unit also merges the typed number, so the next digit starts a new one;
            // Complex.angleMode is a static field, shared by every presenter.
            isEqual = false;
            formula += opAdd;
            formula += clicked;
            formulaEn += opAdd;
            formulaEn += clickeds;
            angleUnit = str;
            if (str.equals(radioButtonOneText)) {
                // 弧度
                Complex.angleMode = 2;
            } else {
                // 角度
                Complex.angleMode = 1;
            }
            clicked = "";
            clickeds = "";
            opAdd = "";
        } else if (str.equals(".") || str.equals("%") || str.equals("+/-")) {
            // These three keys work on the typed number, not yet merged into the formulas.
            isEqual = false;
            clickOther(str);
        } else if (str.equals("=")) {

            // Merges and copies formula to expression before clickOther evaluates; clicked is
            // cleared and isEqual set inside clickOther.
            formula += opAdd;
            formula += clicked;
            formulaEn += opAdd;
            formulaEn += clickeds;

            expression = formula;

            clickeds = "";

            opAdd = "";
            listener.onCurrentValue(expression);

            clickOther(str);

        } else if (str.equals("0") || str.equals("1") || str.equals("2") || str.equals("3") || str.equals("4") || str.equals("5") || str.equals("6") || str.equals("7") || str.equals("8") || str.equals("9")) {
            // After "=", a digit starts a new formula instead of extending the result.
            if (isEqual) {
                formulaEn = "";
                formula = "";
                isEqual = false;
            }
            formula += opAdd;
            formulaEn += opAdd;
            clickeds += str;
            // Repeated leading zeros collapse: "0" then "0" gives "00", which formats as "0", so
            // clickeds is reset to "0"; "0" then "5" keeps "05" in clickeds while clicked shows
            // "5".
            if (!clickeds.contains(".")) {
                BigDecimal bigDecimalZero = new BigDecimal(clickeds);
                if (numberFormat.format(bigDecimalZero).equals("0") && str.equals("0")) {
                    clickeds = "0";
                }
            }
            //拼裸精确值
            if (clickeds.contains(".") && clickeds.endsWith("0")) {//包含小数点，且以0结尾
                // A decimal ending in 0 is shown raw because formatting drops trailing zeros:
                // "1.50" stays "1.50" rather than "1.5", with no grouping.
                clicked = clickeds;
            } else {
                BigDecimal bigDecimal = new BigDecimal(clickeds);
                // This fraction limit stays on the shared formatter after the key.
                numberFormat.setMaximumFractionDigits(30);
                clicked = numberFormat.format(bigDecimal);
            }
            opAdd = "";
            listener.onCurrentValue(formula + clicked);
        } else if (str.equals("+") || str.equals("×") || str.equals("÷") || str.equals("-")) {
            if (isEqual) {
                isEqual = false;
            }
            // A second operator in a row is ignored rather than replacing the first.
            if (opAdd.matches("[+×÷-]")) {
                return;
            }
            // "+", "×" or "÷" on an empty state seeds "0", so "×3" becomes "0×3"; "-" gets no
            // seed, giving "-3".
            if (!str.equals("-")) {
                if (clicked.isEmpty() && clickeds.isEmpty() && formula.isEmpty()) {
                    clicked = "0";
                    clickeds = "0";
                }
            }
            // The operator waits in opAdd; only the display shows it now.
            formula += clicked;
            formulaEn += clickeds;
            clickeds = "";
            clicked = "";
            opAdd = str;
            listener.onCurrentValue(formula + str);
        }

    }

}
