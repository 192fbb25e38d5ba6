package com.rs.calculator.everyday.qm_calculator

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The erase key of a keypad: each tap erases one character through its listener. */
class CalcEraseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnEraseListener {
        fun onErase()
    }

    fun setOnEraseListener(listener: OnEraseListener) {
        // Replaces any click listener set before, so only one erase listener is active.
        setOnClickListener { listener.onErase() }
    }
}
