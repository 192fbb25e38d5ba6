package app.calc.core.input.eval;

import app.cache.layout.ExpressionEvaluator;
import app.cache.layout.SolveResult;

/**
 * Evaluates an expression of the scientific calculator. The answer is the text and "true" when
 * the text is a message to show as it is, or "false" when it is a number.
 */
public class Evaluator {
    public static String[] evaluate(String expression) {
        SolveResult result = new ExpressionEvaluator(expression).solve();
        String message = result.value.message;
        // A message from the solver takes precedence over the result code, so the codes below
        // apply only when it is null.
        if (message != null) {
            return new String[]{message, "true"};
        }
        switch (result.code) {
            case 2:
                return new String[]{"计算已中止", "true"};
            case 3:
                return new String[]{"表达式错误", "true"};
            case 4:
                return new String[]{"值太大了，超出范围", "true"};
            // Any code other than 2, 3 and 4 counts as success and returns the value's text.
            default:
                return new String[]{result.value.toString(), "false"};
        }
    }
}
