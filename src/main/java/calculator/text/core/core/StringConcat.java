package calculator.text.core.core;

public class StringConcat {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
