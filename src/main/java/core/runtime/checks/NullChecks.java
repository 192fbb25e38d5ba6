package core.runtime.checks;

public class NullChecks {
    public static void checkNotNull(Object value) {
        // A plain NullPointerException with no message.
        if (value == null) throw new NullPointerException();
    }

    /** Throws when [value] is null, naming the [expression] that gave it. */
    public static void checkExpressionNotNull(Object value, String expression) {
        // With expression "label", the message is "label must not be null".
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
