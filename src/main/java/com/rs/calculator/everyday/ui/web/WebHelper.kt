package com.rs.calculator.everyday.ui.web

import android.content.Context
import android.content.Intent
import com.rs.calculator.everyday.util.MmkvUtil

object WebHelper {
    /** Opens the page whose address is stored in MMKV under [key], titled [title]. */
    @JvmStatic
    @JvmOverloads
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        // An unset key gives an empty url. No new-task flag is added, so the context should be an
        // activity.
        context.startActivity(
            Intent(context, WebMRActivity::class.java)
                .putExtra("url", MmkvUtil.getString(key))
                .putExtra("title", title)
        )
    }
}
