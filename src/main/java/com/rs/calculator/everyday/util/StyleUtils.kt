package com.rs.calculator.everyday.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.rs.calculator.everyday.R

/**
 * The app's colour styles; the chosen one is stored in MMKV as "main_style" (1 when unset).
 */
object StyleUtils {
    private val TEXT_COLORS = intArrayOf(R.color.style_0, R.color.style_1, R.color.style_2, R.color.style_3)

    @JvmStatic
    fun style(): Int = MmkvUtil.getInt("main_style", 1).coerceIn(0, TEXT_COLORS.size - 1)

    /** The text colour of the chosen style. */
    @JvmStatic
    fun getTextColor(context: Context): Int = ContextCompat.getColor(context, TEXT_COLORS[style()])
}
