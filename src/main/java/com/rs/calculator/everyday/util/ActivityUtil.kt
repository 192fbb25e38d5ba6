package com.rs.calculator.everyday.util

import android.app.Activity

/**
 * Keeps the activities that are open, so that all of them can be closed at once.
 */
class ActivityUtil private constructor() {
    /**
     * Strong references: an activity stays here until finishActivity or popAllActivity removes it.
     */
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        // Each activity is kept once.
        if (!activities.contains(activity)) activities.add(activity)
    }

    /** Forgets [activity] and finishes it if it is still running. */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        // An activity already finishing is only forgotten, not finished twice.
        if (!activity.isFinishing) activity.finish()
    }

    fun popAllActivity() {
        // A copy is walked, so the list may change while activities finish.
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        // Cleared after the loop, whatever the finish calls did to the list.
        activities.clear()
    }

    companion object {
        /**
         * Created with the class: one list for the whole process.
         */
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
