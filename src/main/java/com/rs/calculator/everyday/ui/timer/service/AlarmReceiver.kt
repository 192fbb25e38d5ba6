/*
 * Turns an alarm broadcast into an activity launch, passing the "alarm_id" extra on under the same
 * key, or -1 when it is absent.
 */
package com.rs.calculator.everyday.ui.timer.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rs.calculator.everyday.ui.timer.ReminderJkMRActivity

class AlarmReceiver : BroadcastReceiver() {
    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        val reminderId = intent.getIntExtra("alarm_id",-1)
        val pushIntent = Intent(context, ReminderJkMRActivity::class.java)
        // A receiver context is not an activity, so starting an activity from it needs NEW_TASK.
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        pushIntent.putExtra("alarm_id",reminderId)
        context.startActivity(pushIntent)
    }
}
