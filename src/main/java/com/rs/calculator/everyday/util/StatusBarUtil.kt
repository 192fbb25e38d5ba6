package com.rs.calculator.everyday.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

/**
 * The app draws under a transparent status bar; title bars get its height as extra top padding.
 */
object StatusBarUtil {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // A missing resource gives id 0, and so no padding.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Adds the status bar height to the view's top padding, once. */
    @JvmStatic
    fun setPaddingSmart(context: Context?, view: View?) {
        // A tag under the view's own id marks a view as already padded. A view with no id is never
        // marked and is padded again on each call.
        if (context == null || view == null || view.getTag(view.id) == true) return
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context), view.paddingRight, view.paddingBottom)
        if (view.id != View.NO_ID) view.setTag(view.id, true)
    }

    /** Dark status bar icons when [dark] is true. */
    @JvmStatic
    fun darkMode(activity: Activity, dark: Boolean) {
        // The light-status-bar flag exists from Android 6 on; older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            val flags = decor.systemUiVisibility
            // Only the light-status-bar bit changes; the other flags are kept.
            decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
