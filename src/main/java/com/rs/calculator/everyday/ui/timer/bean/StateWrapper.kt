/*
 * Wraps a single TimerState in a data class, comparing by that state.
 */
package com.rs.calculator.everyday.ui.timer.bean

data class StateWrapper(val state: TimerState)
