/*
 * Tracks calculator input: digits, a decimal point and backspace build a BigDecimal current value,
 * while an Expression holds earlier values and operators. Each input method calls ensureStarted,
 * then consumePendingOp, then edits currentValue and decimalPlaces and pushes formatted text to
 * the DisplayListener. decimalPlaces is -1 until a point is typed and then counts the digits after
 * it. currentText rebuilds the typed text from the value and decimalPlaces.
 */
package app.calc.core.input;

import com.rs.calculator.everyday.qm_calculator.Expression;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class CalculatorPresenter {
	/**
	 * Shared by the value and expression displays; updateCurrentValue changes its settings only
	 * for one call and then restores them.
	 */
	public NumberFormat numberFormat = NumberFormat.getInstance();
	public Expression expression = new Expression();
	public int decimalPlaces = -1; // 小数位数
	public boolean expressionInitialized; // 表达式是否被初始化
	public BigDecimal currentValue; // 当前值
	public boolean valueStarted; // 当前值是否已开始输入
	public boolean showEquals; // 是否在表达式后显示等号
	public int pendingOp; // 等待处理的操作, -1 表示无

	public DisplayListener displayListener;

	public CalculatorPresenter() {
		// Allows any number of integer digits but shows at most ten fraction digits.
		numberFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);
		numberFormat.setMaximumFractionDigits(10);
	}

	/**
	 * 输入数字
	 * @param digit 数字
	 */
	public void inputDigit(int digit) {
		ensureStarted();// 确保表达式被初始化
		consumePendingOp(); // 清除等待的操作
		if (!valueStarted) { // 该值尚未开始,更新它
			currentValue = null;
			valueStarted = true;
			decimalPlaces = -1;
		}

		// After a typed point, 5 gives text "5.", so the new digit goes after the point and
		// decimalPlaces goes from 0 to 1, giving 5.3.
		String text = currentText();
		if (text.indexOf('.') != -1) { // 已经有了小数点,则小数位数加1
			decimalPlaces++;
		}
		currentValue = new BigDecimal(text + digit);
		updateCurrentValue();
	}

	/**
	 * 输入小数点
	 */
	public void inputDecimal() {
		ensureStarted();
		consumePendingOp();
		if (!valueStarted) {
			currentValue = null;
			valueStarted = true;
			decimalPlaces = -1;
		}
		// A second point is ignored because decimalPlaces is already 0 or more, and a point typed
		// first starts the value at zero.
		if (decimalPlaces == -1) {
			if (currentValue == null) {
				currentValue = BigDecimal.ZERO;
			}
			decimalPlaces = 0;
			updateCurrentValue();
		}
	}

	public final String currentText() {
		if (currentValue == null) {
			return "";
		}
		// UNNECESSARY throws if a nonzero digit would be dropped, so decimalPlaces must cover the
		// value's scale; -1 is used as scale 0.
		String string = currentValue.setScale(
				Math.max(0, decimalPlaces), RoundingMode.UNNECESSARY)
				.toPlainString();
		// With decimalPlaces 0 a point has been typed but no digit yet, so 5 reads "5.".
		return decimalPlaces == 0 ? (string + ".") : string;
	}

	public final void ensureStarted() {
		// Runs only while expressionInitialized is false; it empties both lists and sends the
		// blank expression to the listener.
		if (!expressionInitialized) {
			expression.values.clear();
			expression.operators.clear();
			expressionInitialized = true;
			showEquals = false;
			updateExpression();
		}
	}

	/**
	 * 清除表达式
	 */
	public void clear() {
		ensureStarted();
		// While an operation is waiting, clear only cancels it and keeps the expression and the
		// value.
		if (consumePendingOp()) {
			return;
		}
		expression.values.clear();
		expression.operators.clear();
		currentValue = null;
		decimalPlaces = -1;
		pendingOp = -1;
		showEquals = false;
		valueStarted = false;
		expressionInitialized = true;
		updateCurrentValue();
		updateExpression();
	}

	public final void updateExpression() {
		String string = expression.format(numberFormat);
		if (showEquals) {
			string += " =";
		}
		if (displayListener != null) {
			displayListener.onExpression(string);
		}
	}

	/**
	 * Returns true when a waiting operation was cancelled so that callers can stop there.
	 */
	public final boolean consumePendingOp() {
		if (pendingOp != -1) {
			pendingOp = -1;
			updateCurrentValue();
			return true;
		} else {
			return false;
		}
	}

	public final void updateCurrentValue() {
		// An empty value is shown as zero.
		BigDecimal value = currentValue == null ? BigDecimal.ZERO : currentValue;
		String string = null;
		if (value != null) {
			// Lifts the minimum only for this call so typed trailing zeros show, then puts it back
			// (and the maximum, which a higher minimum raises) because the format is shared.
			if (decimalPlaces > 0 && numberFormat.getMinimumFractionDigits() < decimalPlaces) {
				int oldMin = numberFormat.getMinimumFractionDigits();
				int oldMax = numberFormat.getMaximumFractionDigits();
				numberFormat.setMinimumFractionDigits(decimalPlaces);
				string = numberFormat.format(value);
				numberFormat.setMinimumFractionDigits(oldMin);
				numberFormat.setMaximumFractionDigits(oldMax);
			} else if (decimalPlaces == 0 && numberFormat.getMinimumFractionDigits() == 0) {
				if (numberFormat instanceof DecimalFormat) {
					DecimalFormat format = (DecimalFormat) numberFormat;
					DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
					char decimalSeparator = symbols.getDecimalSeparator();
					if (value.compareTo(BigDecimal.ZERO) >= 0) {
						String oldSuffix = format.getPositiveSuffix();
						format.setPositiveSuffix(decimalSeparator + oldSuffix);
						string = numberFormat.format(value);
						format.setPositiveSuffix(oldSuffix);
					} else {
						String oldSuffix = format.getNegativeSuffix();
						format.setNegativeSuffix(decimalSeparator + oldSuffix);
						string = numberFormat.format(value);
						format.setNegativeSuffix(oldSuffix);
					}
				} else {
					string = numberFormat.format(value);
				}
			} else {
				string = numberFormat.format(value);
			}
		}
		if (displayListener != null) {
			displayListener.onCurrentValue(string);
		}
	}

	/**
	 * 退格
	 */
	public void erase() {
		ensureStarted();
		if (consumePendingOp()) {
			return;
		}
		showEquals = false;
		// When no value is being typed, backspace starts a new empty one, shown as zero.
		if (!valueStarted) {
			currentValue = null;
			valueStarted = true;
		} else if (currentValue != null) {
			String text = currentText();
			// "5.3" becomes "5." with decimalPlaces 1 to 0, "5." becomes "5" with 0 to -1, and "5"
			// becomes "", which fails to parse and empties the value.
			String newText = text.substring(0, text.length() - 1);
			try {
				currentValue = new BigDecimal(newText);
				if (decimalPlaces >= 0) {
					decimalPlaces--;
				}
			} catch (NumberFormatException e) {
				currentValue = null;
				decimalPlaces = -1;
			}
		} else if (expression.values.size() != 0) {
			// With no value typed, the last value and its operator move back out of the
			// expression; scale 0 maps to -1 so no trailing point shows.
			currentValue = expression.values.remove(expression.values.size() - 1);
			expression.operators.remove(expression.operators.size() - 1);
			decimalPlaces = currentValue.scale();
			if (decimalPlaces == 0) {
				decimalPlaces = -1;
			}
			updateExpression();
		}
		updateCurrentValue();
	}

	/**
	 * Receives display text; the presenter skips each call while its listener is null.
	 */
	public interface DisplayListener {
		void onExpression(String expression); // 回调表达式文本
		void onCurrentValue(String currentValue); // 回调当前值
	}
}
