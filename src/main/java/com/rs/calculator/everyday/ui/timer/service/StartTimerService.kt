package com.rs.calculator.everyday.ui.timer.service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts [TimerService] in the foreground, so the countdown goes on in the background. */
fun startTimerService(context: Context) {
    // On Android 8 and up, TimerService must call startForeground soon after it starts, or the
    // system stops it with an error.
    ContextCompat.startForegroundService(context, Intent(context, TimerService::class.java))
}
