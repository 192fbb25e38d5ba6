package com.rs.calculator.everyday.ui.timer.util

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.rs.calculator.everyday.app.MRMyApplication
import com.rs.calculator.everyday.ui.timer.bean.Alarm
import com.rs.calculator.everyday.ui.timer.bean.TimerState
import com.rs.calculator.everyday.ui.timer.service.AlarmReceiver
import com.rs.calculator.everyday.util.MmkvUtil
import java.util.Calendar

/**
 * The timer's and the alarms' state. The running state lives in memory; the settings are kept in
 * MMKV.
 */
object Config {
    /**
     * Both running fields live only in memory. They start again as false and Idle whenever the
     * process starts.
     */
    var timerEnd = false
    var timerState: TimerState = TimerState.Idle

    /** The last time set on the dial, in seconds. */
    var timerSeconds: Int
        get() = MmkvUtil.getInt("timer_seconds", 0)
        set(value) = MmkvUtil.setInt("timer_seconds", value)

    /** True once the preset "阅读" has been deleted. */
    val timerRead: Boolean get() = MmkvUtil.getBoolean("timer_read")
    fun setTimerRead() = MmkvUtil.set("timer_read", true)

    /** True once the preset "跑步" has been deleted. */
    val timerRun: Boolean get() = MmkvUtil.getBoolean("timer_run")
    fun setTimerRun() = MmkvUtil.set("timer_run", true)

    /** The id of the last custom timer; ids 1 and 2 belong to the presets. */
    var timerLabelId: Int
        get() = MmkvUtil.getInt("timer_label_id", 2)
        set(value) = MmkvUtil.setInt("timer_label_id", value)

    /** The reminder screen's look: 0 swipe right to close, otherwise swipe up. */
    var style: Int
        get() = MmkvUtil.getInt("alarm_style", 0)
        set(value) = MmkvUtil.setInt("alarm_style", value)

    /** 1 plays the alarm on the speaker while a headset is plugged in. */
    var earphone: Int
        get() = MmkvUtil.getInt("alarm_earphone", 0)
        set(value) = MmkvUtil.setInt("alarm_earphone", value)

    /**
     * The application context, so nothing here keeps an activity alive.
     */
    private val context: Context get() = MRMyApplication.CONTEXT

    /**
     * Removes a shown notification by its id. An id that is not shown is ignored.
     */
    fun hideNotification(id: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)
    }

    /** Makes [AlarmReceiver] ring [alarm] in [triggerInSeconds] seconds. */
    fun setupAlarmClock(alarm: Alarm, triggerInSeconds: Int) {
        val intent = Intent(context, AlarmReceiver::class.java).putExtra("alarm_id", alarm.id)
        // The alarm id is also the request code. A new call for the same alarm updates this
        // PendingIntent, and AlarmManager replaces the ring set with it, so each alarm has one
        // pending ring.
        val pendingIntent = PendingIntent.getBroadcast(
            context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Wall-clock time that wakes the device. The Long multiply keeps large delays from
        // overflowing Int.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerInSeconds * 1000L, pendingIntent)
    }

    /**
     * Schedules the next ring of a repeating alarm: the first of its days (bit 0 Monday ... bit 6
     * Sunday) whose time lies ahead. With [useDelay] false the alarm already has a snooze ring
     * pending, which is left in place; the next day is scheduled when that ring is closed.
     */
    fun scheduleNextAlarm(alarm: Alarm, useDelay: Boolean) {
        if (!useDelay) return
        setupAlarmClock(alarm, secondsToNextAlarm(alarm))
    }

    private fun secondsToNextAlarm(alarm: Alarm): Int {
        // Uses the local time zone and calendar.
        val now = Calendar.getInstance()
        val nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 mod 7 gives Monday 0 ... Sunday
        // 6, the bit order of days.
        val today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7
        // i runs to 7 so that today's weekday one week ahead is found once today's time has
        // passed. A Monday-only alarm at 07:00, asked at 08:00 on a Monday, rings in 7 days minus
        // one hour.
        for (i in 0..7) {
            val day = (today + i) % 7
            // Example: an alarm at 07:30 (27000 s) with the time now 08:00:00 (28800 s). Today
            // gives -1800 and is skipped; tomorrow gives 84600.
            val seconds = i * 86400 + alarm.timeInMinutes * 60 - nowSeconds
            // Zero is skipped, so an alarm due this very second moves to its next day.
            if (alarm.days and (1 shl day) != 0 && seconds > 0) return seconds
        }
        // Reached only when days has none of bits 0 to 6 set.
        return 7 * 86400
    }
}
