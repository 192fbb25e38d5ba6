package app.common.core.core;

public class StringHelper {
    /** The typed text with one more digit. */
    public static String appendDigit(String text, int digit) {
        return text + digit;
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }
}
