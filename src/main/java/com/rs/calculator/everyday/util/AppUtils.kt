package com.rs.calculator.everyday.util

import com.rs.calculator.everyday.app.MRMyApplication

object AppUtils {
    /** The installed version name, such as "1.0.0". */
    @JvmStatic
    fun getAppVersionName(): String {
        val context = MRMyApplication.CONTEXT
        // versionName may be null, which reads as "".
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
