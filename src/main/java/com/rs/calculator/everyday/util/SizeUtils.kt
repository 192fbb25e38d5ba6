package com.rs.calculator.everyday.util

import android.content.res.Resources

object SizeUtils {
    /**
     * Adds 0.5 to round to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5 px. Uses the
     * system display density.
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
