package com.rs.calculator.everyday.ui.timer.bean

/**
 * Equality covers id, label and timerTime, so a relabelled timer compares unequal.
 */
data class Timer(
    val id: Int,
    /** A label assigned to the timer. */
    var label: String,
    /** The timer set time. */
    var timerTime: Int,
)
