package com.rs.calculator.everyday.util

import android.widget.Toast
import com.rs.calculator.everyday.app.MRMyApplication

object ToastUtils {
    @JvmStatic
    fun showShort(msg: String?) {
        // Call this on a thread with a Looper, such as the main thread.
        Toast.makeText(MRMyApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }
}
