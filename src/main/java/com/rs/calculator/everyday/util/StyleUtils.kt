package com.rs.calculator.everyday.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.rs.calculator.everyday.R

/**
 * The app's colour styles; the chosen one is stored in MMKV as "main_style" (1 when unset). Each
 * style has its text colour and its selected tab icons.
 */
object StyleUtils {
    /**
     * All five arrays are indexed by style, so they must keep the same length and order.
     */
    private val TEXT_COLORS = intArrayOf(R.color.style_0, R.color.style_1, R.color.style_2, R.color.style_3)
    private val HOME_ICONS = intArrayOf(R.mipmap.or_bottom_home_0, R.mipmap.or_bottom_home_1, R.mipmap.or_bottom_home_2, R.mipmap.or_bottom_home_3)
    private val ACCOUNT_ICONS = intArrayOf(R.mipmap.or_bottom_account_0, R.mipmap.or_bottom_account_1, R.mipmap.or_bottom_account_2, R.mipmap.or_bottom_account_3)
    private val TIMER_ICONS = intArrayOf(R.mipmap.or_bottom_timer_0, R.mipmap.or_bottom_timer_1, R.mipmap.or_bottom_timer_2, R.mipmap.or_bottom_timer_3)
    private val STUDY_ICONS = intArrayOf(R.mipmap.or_bottom_study_0, R.mipmap.or_bottom_study_1, R.mipmap.or_bottom_study_2, R.mipmap.or_bottom_study_3)

    /**
     * Unset reads as 1. A stored value out of range is clamped: 7 gives 3 and -1 gives 0.
     */
    @JvmStatic
    fun style(): Int = MmkvUtil.getInt("main_style", 1).coerceIn(0, TEXT_COLORS.size - 1)

    /** The text colour of the chosen style. */
    @JvmStatic
    fun getTextColor(context: Context): Int = ContextCompat.getColor(context, TEXT_COLORS[style()])

    @JvmStatic
    fun getHomeIcon(context: Context): Int = HOME_ICONS[style()]

    @JvmStatic
    fun getAccountIcon(context: Context): Int = ACCOUNT_ICONS[style()]

    @JvmStatic
    fun getTimerIcon(context: Context): Int = TIMER_ICONS[style()]

    @JvmStatic
    fun getStudyIcon(context: Context): Int = STUDY_ICONS[style()]
}
