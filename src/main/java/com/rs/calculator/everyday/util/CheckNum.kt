package com.rs.calculator.everyday.util

/**
 * No sign, exponent or bare point: "-1", "1e3", ".5" and "5." are all false. matches needs the
 * whole text to fit.
 */
object CheckNum {
    /** True for a plain decimal number such as "175" or "62.5". */
    @JvmStatic
    fun isNumber(text: String): Boolean = text.matches(Regex("\\d+(\\.\\d+)?"))
}
