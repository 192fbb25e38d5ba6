/*
 * Gets the notification manager and prepares a NotificationCompat.Builder for the channel id
 * "Notifa", storing both in shared fields that the next call overwrites. On Android O and later it
 * first registers a low-importance channel under that id, named after the app.
 */
package com.rs.calculator.everyday.service

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.rs.calculator.everyday.R

object MRNotifacation {
    /**
     * Null until showNotification first runs, then replaced on every call.
     */
    var notificationManager: NotificationManager? = null
    var builder: NotificationCompat.Builder? = null

    @JvmStatic
    fun showNotification(application: Application, integer: Int? = 0, s: String? = null, integer1: Int? = null) {
        notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Registering a channel id that already exists creates no second channel, so calling this
        // again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 创建通道
            var channel: NotificationChannel =
                NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            notificationManager!!.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(application, "Notifa")
        } else {
            // Below Android O the channel id is ignored.
            builder = NotificationCompat.Builder(application, "Notifa")
        }
    }
}
