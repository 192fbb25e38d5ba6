package com.rs.calculator.everyday.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SimpleDateFormat instances must not be shared between threads, so one is made per call.
 * Locale.CHINA fixes the names of months and days.
 */
object DateUtil {
    /** [date] written with the SimpleDateFormat [pattern]. */
    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
