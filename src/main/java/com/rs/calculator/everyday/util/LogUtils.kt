package com.rs.calculator.everyday.util

import android.util.Log

object LogUtils {
    private const val TAG = "calculator"

    @JvmStatic
    fun e(msg: String?) {
        // Log.e throws on a null message, so null is written as the text "null".
        Log.e(TAG, msg ?: "null")
    }
}
