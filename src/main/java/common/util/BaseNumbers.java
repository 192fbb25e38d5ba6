package common.util;

import java.util.HashMap;

/**
 * Number helpers of the expression parser: the named constants, and numbers written in another
 * base with a base mark ⑵ to ⒃ in front, such as "⒃FF" for 255 or "⑵-101" for -5.
 */
public class BaseNumbers {
    /** Name to decimal text; filled by the parser on first use. */
    public static HashMap<String, String> constants;

    /** True for a base mark ⑵ (base 2) to ⒃ (base 16). */
    public static boolean isBaseMark(char c) {
        // U+2475 is ⑵ and U+2483 is ⒃. The marks in between stand for bases 3 to 15 in order.
        return c >= '\u2475' && c <= '\u2483';
    }

    /** Parses a number with a leading base mark; anything else is a NumberFormatException. */
    public static double parseNumber(String text) {
        if (text.isEmpty() || !isBaseMark(text.charAt(0))) {
            throw new NumberFormatException(text);
        }
        // U+2474 is ⑴, so ⑵ gives base 2 and ⒃ gives base 16.
        int base = text.charAt(0) - '\u2474' + 1;
        String digits = text.substring(1);
        boolean negative = digits.startsWith("-");
        // One sign may follow the mark. A second sign fails as a digit.
        if (negative || digits.startsWith("+")) digits = digits.substring(1);
        int point = digits.indexOf('.');
        String whole = point < 0 ? digits : digits.substring(0, point);
        String fraction = point < 0 ? "" : digits.substring(point + 1);
        // A lone mark, or a mark with only ".", is refused; "⑵.1" and "⑵1." are accepted.
        if (whole.isEmpty() && fraction.isEmpty()) throw new NumberFormatException(text);
        double value = 0;
        // Whole and fraction digits are read as one integer and then scaled. "⑵1.1" reads 11 in
        // base 2, which is 3; dividing by 2 gives 1.5.
        for (char c : (whole + fraction).toCharArray()) {
            // Letters count in either case. A digit not below the base is refused: "2" in base 2
            // gives -1.
            int digit = Character.digit(c, base);
            if (digit < 0) throw new NumberFormatException(text);
            value = value * base + digit;
        }
        value /= Math.pow(base, fraction.length());
        return negative ? -value : value;
    }
}
