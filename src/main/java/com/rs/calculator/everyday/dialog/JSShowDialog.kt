package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rs.calculator.everyday.R

/** Asks for a confirmation; "确定" reports to the listener, both buttons close. */
class JSShowDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var listener: Linstener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setSureListener(listener: Linstener) {
        this.listener = listener
    }

    interface Linstener {
        fun onClick()
    }
}
