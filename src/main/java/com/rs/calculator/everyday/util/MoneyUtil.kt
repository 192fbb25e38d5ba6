package com.rs.calculator.everyday.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Writes an amount of yuan in capital Chinese numerals. */
object MoneyUtil {
    private const val DIGITS = "零壹贰叁肆伍陆柒捌玖"
    private val UNITS = arrayOf("", "拾", "佰", "仟")
    private val GROUPS = arrayOf("", "万", "亿", "万亿")

    /**
     * [amount] may carry grouping commas ("1,234.56"); places after the second are dropped. A
     * whole number ends in "元" ("壹佰元": callers add "整"); an amount under one yuan has only
     * 角 and 分 ("伍角").
     */
    @JvmStatic
    fun toChinese(amount: String): String {
        // A text that is not a number throws NumberFormatException. DOWN cuts extra places, so
        // "12.349" becomes 12.34.
        val value = BigDecimal(amount.replace(",", "")).setScale(2, RoundingMode.DOWN)
        val whole = value.toBigInteger().toString()
        // The cents as 0 to 99: 12.34 gives 34.
        val cents = value.subtract(BigDecimal(whole)).movePointRight(2).toInt()
        val text = StringBuilder()
        // Zero yuan writes no 元, and an amount of 0 gives an empty string.
        if (whole != "0") {
            var pendingZero = false
            for (i in whole.indices) {
                val digit = whole[i] - '0'
                // Position counts from the right, 0 for the units digit. position % 4 picks 拾, 佰
                // or 仟 within a group of four.
                val position = whole.length - 1 - i
                if (digit == 0) {
                    pendingZero = true
                } else {
                    // One 零 stands for a run of zeros before a non-zero digit, and trailing zeros
                    // write none. "1001" is 壹仟零壹 and "1000" is 壹仟.
                    if (pendingZero && text.isNotEmpty()) text.append('零')
                    pendingZero = false
                    text.append(DIGITS[digit]).append(UNITS[position % 4])
                }
                val groupStart = maxOf(0, i - 3)
                // A group mark is written only when one of that group's four digits is non-zero,
                // so "100000000" is 壹亿 with no 万. GROUPS ends at 万亿, so a whole part may have up
                // to 16 digits.
                if (position % 4 == 0 && position > 0 && whole.substring(groupStart, i + 1).any { it != '0' }) {
                    text.append(GROUPS[position / 4])
                }
            }
            text.append('元')
        }
        val jiao = cents / 10
        val fen = cents % 10
        if (jiao > 0) text.append(DIGITS[jiao]).append('角')
        if (fen > 0) {
            // 零 fills the missing 角 between yuan and fen: 1.05 is 壹元零伍分, while 0.05 is just 伍分.
            if (jiao == 0 && text.isNotEmpty()) text.append('零')
            text.append(DIGITS[fen]).append('分')
        }
        return text.toString()
    }
}
