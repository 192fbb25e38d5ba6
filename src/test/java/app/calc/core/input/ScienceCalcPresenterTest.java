/*
 * Drives the scientific calculator's presenter key by key and reads back what its listener
 * reports, then calls the expression engine directly for its error texts and numeric functions.
 * The listener keeps the live display in current and the last equals value in result. JUnit builds
 * a new test instance for each test, so the presenter and both strings start fresh every time.
 * AppConstant is a singleton, so its decimal setting is reset before each test.
 */
package app.calc.core.input;

import static org.junit.Assert.*;

import app.calc.core.common.config.AppConstant;
import app.calc.core.input.eval.Evaluator;
import com.rs.calculator.everyday.AppTestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScienceCalcPresenterTest extends AppTestSupport {
    private final ScienceCalcPresenter presenter = new ScienceCalcPresenter();
    private String result;
    private String current;

    @Before
    public void listen() {
        presenter.listener = new ScienceCalcPresenter.CalculatorListener() {
            @Override public void onCurrentValue(String value) { current = value; }
            @Override public void onExpression(String expr) { }
            @Override public void onEqualResult(String value) { result = value; }
            @Override public void onFunctionCapital() { }
        };
        // Point 0 gives ten decimals for 1÷3, as the first assertion below shows; without this
        // reset, a test run after decimalPlacesSetting would see two.
        AppConstant.getInstance().setPoint(0);
    }

    /** Clears, then presses the keys. */
    private String press(String... keys) {
        presenter.clearOrDel(presenter.deleteKeyCode);
        for (String key : keys) presenter.onKeyPressed(key);
        // Returns whatever equals last reported, so a sequence with no "=" still returns the
        // previous value; tests that need the live display read current instead.
        return result;
    }

    @Test
    public void decimalPlacesSetting() {
        assertEquals("0.3333333333", press("1", "÷", "3", "="));
        AppConstant.getInstance().setPoint(2);
        assertEquals("0.33", press("1", "÷", "3", "="));
    }

    @Test
    public void angleKeyKeepsTheTypedNumber() {
        // The angle-mode key pressed between digits must neither split nor clear the number being
        // typed, in the display or in the result.
        press("1", "2", "degrees", "3");
        assertEquals("123", current);
        assertEquals("123", press("1", "2", "Radians", "3", "="));
    }

    @Test
    public void equalsUsesUpTheOverflowAndContinuesFromAnExponentResult() {
        // After an error, the next digit starts a fresh input, so "2" then "=" gives 2 rather than
        // extending the failed expression.
        assertEquals("值太大了，超出范围", press("1", "0", "0", "!", "="));
        presenter.onKeyPressed("2");
        presenter.onKeyPressed("=");
        assertEquals("2", result);
        assertEquals("1.0E20", press("1", "0", "^", "2", "0", "="));
        // A "^" pressed straight after "=" continues from the shown result: 1.0E20 squared gives
        // 1.0E40.
        presenter.onKeyPressed("^");
        presenter.onKeyPressed("2");
        presenter.onKeyPressed("=");
        assertEquals("1.0E40", result);
    }

    @Test
    public void editingKeepsTheDisplayAndTheEvaluatorInStep() {
        // A point typed straight after an operator does not appear, so the display reads 5+3.
        press("5", "+", ".", "3");
        assertEquals("5+3", current);
        press("2", "+", "3√");
        // Backspace removes the whole cube-root token and leaves 2+, so the next 2 evaluates to 4.
        presenter.clearOrDel(presenter.backSpaceKeyCode);
        presenter.onKeyPressed("2");
        presenter.onKeyPressed("=");
        assertEquals("4", result);
        press("1", "2", "3", "4", "=", "+");
        // Backspace right after "=" and "+" drops only the operator and keeps 1234, so typing 5
        // shows 12345 with grouping.
        presenter.clearOrDel(presenter.backSpaceKeyCode);
        presenter.onKeyPressed("5");
        assertEquals("12,345", current);
        // With German grouping the dot separates thousands: 1234 negated plus 1 is -1233, shown as
        // -1.233.
        presenter.numberFormat = NumberFormat.getInstance(Locale.GERMANY);
        assertEquals("-1.233", press("1", "2", "3", "4", "+/-", "+", "1", "="));
    }

    @Test
    public void otherFunctions() {
        presenter.onKeyPressed("Radians");
        assertEquals("1", press("sin", "π", "÷", "2", "="));
        assertEquals("3", press("lg", "1", "0", "0", "0", "="));
        assertEquals("1", press("ln", "e", "="));
        assertEquals("1,024", press("2", "^", "1", "0", "="));
        assertEquals("4", press("√", "1", "6", "="));
        assertEquals("3", press("3√", "2", "7", "="));
        assertEquals("120", press("5", "!", "="));
        assertEquals("括号不匹配", press("1", "+", "2", ")", "="));
    }

    @Test
    public void engineErrors() {
        assertEquals("括号不匹配", Evaluator.evaluate("(1+2")[0]);
        assertEquals("没有函数 “foo(2)”", Evaluator.evaluate("foo(2)")[0]);
        assertEquals("函数 “sin” 参数错误", Evaluator.evaluate("sin(1,2)")[0]);
        assertEquals("阶乘只能作用于自然数", Evaluator.evaluate("2.5!")[0]);
        assertEquals("值太大了，超出范围", Evaluator.evaluate("100!")[0]);
        // Negative infinity minus negative infinity is NaN in IEEE double arithmetic, and the
        // engine reports it as text, not as an error.
        assertEquals("NaN", Evaluator.evaluate("ln(0)-ln(0)")[0]);
        assertEquals("true", Evaluator.evaluate("1+")[1]);
        // At x=3 the term (2-x)! becomes (-1)!, so the whole sum fails with the factorial error.
        assertEquals("阶乘只能作用于自然数", Evaluator.evaluate("sum((2-x)!+1,1,3)")[0]);
        // x^2+1 has no real root, so the root search from 1 fails.
        assertEquals("寻找函数零点 x^2+1 失败", Evaluator.evaluate("fzero(x^2+1,1)")[0]);
    }

    @Test
    public void numericMethodsOfTheEngine() {
        assertEquals("0.5", Evaluator.evaluate("integ(x,0,1)")[0]);
        assertEquals("1", Evaluator.evaluate("lim(sin(x)/x,0)")[0]);
        assertEquals("2", Evaluator.evaluate("fzero(x^2-4,1)")[0]);
        // The root and the derivative are found numerically, so these two take the real part and
        // compare within a tolerance.
        assertEquals(8.0, Double.parseDouble(Evaluator.evaluate("re(fzero(x^(1/3)-2,1))")[0]), 1e-9);
        assertEquals(6.0, Double.parseDouble(Evaluator.evaluate("re(diff(x^2,3))")[0]), 1e-6);
        assertEquals("55", Evaluator.evaluate("sum(x,1,10)")[0]);
        assertEquals("6", Evaluator.evaluate("gcd(12,18)")[0]);
        assertEquals("1.67492716E-27", Evaluator.evaluate("mn")[0]);
        assertEquals("12", Evaluator.evaluate("lcm(4,6)")[0]);
        assertEquals("10", Evaluator.evaluate("comb(5,2)")[0]);
        assertEquals("5", Evaluator.evaluate("prime(3)")[0]);
        assertEquals("6", Evaluator.evaluate("\u2475101+1")[0]);
        Evaluator.evaluate("base(2)");
        // The base-2 setting outlives the base(2) call, so 5 prints as 101; base() comes last for
        // that reason.
        assertEquals("101", Evaluator.evaluate("5")[0]);
        Evaluator.evaluate("base()");
    }
}
