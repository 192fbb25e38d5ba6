package com.rs.calculator.everyday.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel is the manifest's meta-data "CHANNEL".
 */
object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A value the manifest writes as a number arrives as a number, hence toString. No
            // meta-data, or no key, gives "".
            info.metaData?.get("CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
