package com.rs.calculator.everyday.ui.timer.bean

/**
 * Sealed, so an exhaustive when must handle all seven states; Idle and Finished are singletons
 * carrying no values.
 */
sealed class TimerState {
    /** The state when timer doesn't have preset time. */
    object Idle : TimerState()

    /** The time has been set, Start timer. */
    data class Start(val duration: Int) : TimerState()

    /** Ticking of the timer. */
    data class Running(val tick: Int) : TimerState()

    /** User pause the timer. */
    data class Pause(val duration: Int) : TimerState()

    /**
     * Timer paused.
     *
     * @param tick the time which timer should be re-initialised from.
     */
    data class Paused(val tick: Int) : TimerState()

    /** When timer is finishing. */
    data class Finish(val duration: Int) : TimerState()

    /** Timer is finish. */
    object Finished : TimerState()
}
