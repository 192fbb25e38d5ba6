package app.calc.core.input;

import static org.junit.Assert.*;

import org.junit.Test;

public class CalculatorPresenterTest {
    private String shown;

    private CalculatorPresenter presenter() {
        CalculatorPresenter presenter = new CalculatorPresenter();
        presenter.displayListener = new CalculatorPresenter.DisplayListener() {
            @Override public void onExpression(String expression) { }
            @Override public void onCurrentValue(String currentValue) { shown = currentValue; }
        };
        return presenter;
    }

    @Test
    public void typesGroupedDigits() {
        CalculatorPresenter presenter = presenter();
        for (int digit : new int[]{1, 2, 3, 4}) presenter.inputDigit(digit);
        presenter.inputDecimal();
        presenter.inputDigit(5);
        assertEquals("1,234.5", shown);
    }

    @Test
    public void eraseAndPoint() {
        CalculatorPresenter presenter = presenter();
        presenter.inputDigit(1);
        presenter.inputDecimal();
        presenter.inputDigit(5);
        presenter.erase();
        assertEquals("1.", shown);
        presenter.erase();
        presenter.erase();
        assertEquals("0", shown);

        presenter.clear();
        presenter.inputDecimal();
        assertEquals("0.", shown);
    }
}
