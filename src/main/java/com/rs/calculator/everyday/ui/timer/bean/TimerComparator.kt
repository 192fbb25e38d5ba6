/*
 * Orders timers by descending id: ids 5 and 3 sort as 5 then 3.
 */
package com.rs.calculator.everyday.ui.timer.bean

class TimerComparator : Comparator<Timer> {
    override fun compare(l0: Timer, l1: Timer): Int {
        return if (l1.id == l0.id) {
            0
        } else if (l1.id > l0.id) {
            1
        } else {
            -1
        }
    }

}
