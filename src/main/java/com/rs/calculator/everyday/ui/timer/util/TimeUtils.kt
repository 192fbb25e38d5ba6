/*
 * Converts between clock times, dial angles and display strings for timers, and compares a named
 * time zone with the device zone. The two seconds methods add each zone's raw and daylight offsets
 * to epoch time, from which getFormattedTime takes the time of day and getFormattedDate the hour
 * gap.
 */
package com.rs.calculator.everyday.ui.timer.util

import android.util.Log
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.floor

object TimeUtils {

    fun getFormattedDate(zone: String): String {
        val currentWeek = Calendar.getInstance(TimeZone.getTimeZone(zone))
        // Shifts DAY_OF_WEEK so Monday is 0 and Sunday 6, for the target zone here and for the
        // device zone below.
        val week = (currentWeek.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val currentDate = Calendar.getInstance()
        val date = (currentDate.get(Calendar.DAY_OF_WEEK) + 5) % 7

        val passedrefTime = getPassedSeconds()
        val refTime = getZoneSeconds(zone)

        // The target zone's weekday one before ours (modulo 7, so Sunday is before Monday) is
        // yesterday, the same one today, any other tomorrow.
        if ((week - date + 7) % 7 == 6) {
            // Whole hours only: a zone 8.5 hours behind gives 30600 seconds, shown as 8.
            val dd = (abs(refTime - passedrefTime) / 3600) % 24
            return "昨天-比我们慢${dd}小时"
        } else if (week == date) {
            val dd = (abs(refTime - passedrefTime) / 3600) % 24
            if (refTime > passedrefTime) //全都是后面的比自己的快
                return "今天-比我们快${dd}小时"
            else if (refTime < passedrefTime) return "今天-比我们慢${dd}小时"
            else {
                // Both zones have the same offsets here, so the device's own time is shown instead
                // of a gap.
                val dd = StringBuilder("今天-北京时间")
                    .append(getFormattedTime(getPassedSeconds()))
                return dd.toString()
            }
        } else {
            val dd = (abs(refTime - passedrefTime) / 3600) % 24
            return "明天-比我们快${dd}小时"
        }
    }

    /**
     * The remainders keep only the time of day, e.g. 45296 seconds gives 12:34.
     */
    fun getFormattedTime(passedSeconds: Int): String {
        val hr = (passedSeconds / 3600) % 24
        val min = (passedSeconds / 60) % 60
        return String.format("%02d:%02d", hr, min)
    }

    /**
     * 获取0-24点  60 的时间
     */
    fun getAngleToTime(angle: Float, isMin : Boolean = false): String {
        // Two turns span the day, so 375 degrees gives 750.0 minutes and returns 12:30; the value
        // is rounded to one decimal through the string.
        val endTimeText = String.format(Locale.US, "%.1f", ((angle / 720) * (1440.0f)).toDouble())
        Log.e("time select endTime", endTimeText)
        val endTime = endTimeText.toDouble()
        val endHour = floor(endTime / 60).toInt()

        Log.e("time select endHour", endHour.toString())

        // With isMin the minute snaps down to a multiple of 5, e.g. 37 becomes 35; neither part is
        // zero-padded.
        val endMinute = if (isMin) floor((endTime % 60) / 5).toInt() * 5
        else floor((endTime % 60)).toInt()

        Log.e("time select endMinute", endMinute.toString())
        return "$endHour:$endMinute"
    }


    /**
     * 获取0-60  60 的时间
     */
    fun getMinuteAngleToTime(angle: Float): String {
        // One turn is 3600 seconds: 90 degrees gives 900 and returns 15:0, minutes then seconds.
        val endTimeText = String.format(Locale.US, "%.1f", ((angle / 360) * (3600.0f)).toDouble())
        Log.e("time select count", endTimeText)
        val endTime = endTimeText.toDouble()
        val endHour = floor(endTime / 60).toInt()

        Log.e("time select minute", endHour.toString())

        val endMinute = floor((endTime % 60)).toInt()

        Log.e("time select secound", endMinute.toString())
        return "$endHour:$endMinute"
    }

    /**
     * Adds the device zone's raw offset, plus its savings while daylight saving is in effect,
     * giving local wall-clock seconds.
     */
    fun getPassedSeconds(): Int {
        val timeZone = Calendar.getInstance()
        val inDsttime = TimeZone.getDefault().inDaylightTime(Date())
        var ref = timeZone.getTimeZone().rawOffset
        if (inDsttime) {
            ref += TimeZone.getDefault().dstSavings
        }
        val refTime = (timeZone.timeInMillis + ref) / 1000
        return refTime.toInt()
    }

    /**
     * Same sum for the named zone; TimeZone.getTimeZone falls back to GMT for an unknown ID.
     */
    fun getZoneSeconds(zone: String): Int {
        val sourceTZ = TimeZone.getTimeZone(zone)
        val utc: Calendar = Calendar.getInstance(sourceTZ)
        var ref = utc.getTimeZone().rawOffset
        if (sourceTZ.inDaylightTime(Date())) {
            ref += sourceTZ.getDSTSavings()
        }
        val refTime = (utc.timeInMillis + ref) / 1000
        return refTime.toInt()
    }

    fun getZonesTime(zone: String): String {
        val sourceTZ = TimeZone.getTimeZone(zone)
        val utc: Calendar = Calendar.getInstance(sourceTZ)
        var ref = utc.getTimeZone().rawOffset
        if (sourceTZ.inDaylightTime(Date())) {
            ref += sourceTZ.getDSTSavings()
        }
        val refTime = (utc.timeInMillis + ref) / 1000
        return getFormattedTime(refTime.toInt())
    }

    /**
     * Inverse of getAngleToTime: 12:30 gives 750 / 1440 * 720 = 375 degrees.
     */
    fun getFloatAngle(hour: Int, minute: Int): Float {
        return (((hour * 60 + minute).toDouble() / 24 / 60) * 720).toFloat()
    }

    /**
     * Inverse of getMinuteAngleToTime: 15 minutes 0 seconds gives 900 / 3600 * 360 = 90 degrees.
     */
    fun getMinuteFloatAngle(minute: Int, seconds: Int): Float {
        return (((minute * 60 + seconds).toDouble() / 60 / 60) * 360).toFloat()
    }

    /**
     * Same formula as getMinuteFloatAngle with hour in the minute place, e.g. (15, 0) gives 90
     * degrees.
     */
    fun getWeekDays(hour : Int,minute: Int): Float {
        return (((hour * 60 + minute).toDouble() / 60 / 60) * 360).toFloat()
    }

    /**
     * 3723450 ms gives 01:02:03.45; under an hour the hours are dropped, so 62340 ms gives
     * 01:02.34.
     */
    fun formatStopwatchTime(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - 
                     TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        val millisOnly = millis % 1000 / 10 // 转换为两位小数
        
        return if (hours > 0) {
            String.format("%02d:%02d:%02d.%02d", hours, minutes, seconds, millisOnly)
        } else {
            String.format("%02d:%02d.%02d", minutes, seconds, millisOnly)
        }
    }
}
