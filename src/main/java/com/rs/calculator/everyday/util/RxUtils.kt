package com.rs.calculator.everyday.util

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

object RxUtils {
    /** Window in which further taps on the same view are dropped. */
    private const val WINDOW_MS = 500L

    fun interface OnEvent {
        fun onEventClick()
    }

    /** Runs [event] on a tap of [view], taking only the first tap of a quick series. */
    @JvmStatic
    fun doubleClick(view: View, event: OnEvent) {
        val clicks = PublishSubject.create<View>()
        // The first tap runs at once, and later taps within 500 ms of it are dropped. Taps at 0,
        // 300 and 600 ms run at 0 and 600.
        clicks.throttleFirst(WINDOW_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { event.onEventClick() }
        // Replaces any click listener the view already had.
        view.setOnClickListener { clicks.onNext(it) }
    }
}
