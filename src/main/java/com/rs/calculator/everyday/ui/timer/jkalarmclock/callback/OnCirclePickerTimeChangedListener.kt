package com.rs.calculator.everyday.ui.timer.jkalarmclock.callback

/** Angles are in degrees on the dial, where 360 degrees are 60 minutes. */
interface OnCirclePickerTimeChangedListener {
    /** The dial shows [minuteAngle]: when the listener is set, and while it is dragged. */
    fun onTimeInitail(minuteAngle: Float)

    /** The drag ended at [minuteAngle]. */
    fun endTimeChanged(minuteAngle: Float)

    fun eventCancel()
}
