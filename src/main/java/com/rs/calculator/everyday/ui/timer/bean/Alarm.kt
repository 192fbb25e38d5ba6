/*
 * Holds one alarm's settings as a mutable data class, so equality, hashing and copy cover all nine
 * fields; toString is overridden to print every field, quoting the three text ones.
 */
package com.rs.calculator.everyday.ui.timer.bean

data class Alarm(
        var id: Int,
        var timeInMinutes: Int,
        var days: Int,
        var isEnabled: Boolean,
        var soundTitle: String,
        var soundUri: String,
        var label: String,
        var volume: Int,
        var delayTimeInMinutes: Int) {

    override fun toString(): String {
        return "Alarm(id=$id, timeInMinutes=$timeInMinutes, days=$days, isEnabled=$isEnabled, " +
                "soundTitle='$soundTitle', soundUri='$soundUri', label='$label', volume=$volume, " +
                "delayTimeInMinutes=$delayTimeInMinutes)"
    }
}
