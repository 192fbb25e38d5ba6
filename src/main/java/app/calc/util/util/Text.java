package app.calc.util.util;

public class Text {
    /** A builder that starts with [start]. */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
