package com.rs.calculator.everyday.dialog

import android.content.Context

/** Asks for a confirmation; "确定" reports to the listener, both buttons close. */
class JSShowDialog(context: Context) : ConfirmDialog(context) {
    private var listener: Linstener? = null

    /**
     * No message is passed, so the layout's own text is shown.
     */
    override fun onConfirm() {
        listener?.onClick()
    }

    fun setSureListener(listener: Linstener) {
        this.listener = listener
    }

    interface Linstener {
        fun onClick()
    }
}
