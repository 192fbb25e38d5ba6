package com.rs.calculator.everyday.util

import android.content.Context
import android.net.ConnectivityManager

/** True when the device has a connected network. */
fun Context.isInternetAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network gives null and so false.
    return manager.activeNetworkInfo?.isConnected == true
}
