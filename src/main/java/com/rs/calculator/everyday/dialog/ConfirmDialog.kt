/*
 * Base for the app's yes/no dialogs: a subclass passes its question to the constructor and
 * overrides onConfirm, as DeleteBillMRDialog and DeleteUserMRDialog do to call their listeners.
 */
package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rs.calculator.everyday.R

/** Asks [message]: "确定" closes and calls [onConfirm], "取消" only closes. */
open class ConfirmDialog(context: Context, private val message: String? = null) : Dialog(context, R.style.MyDialog) {
    protected open fun onConfirm() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        message?.let { findViewById<TextView>(R.id.tv_message).text = it }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // The dialog is dismissed before onConfirm runs, so a subclass action starts with this
            // dialog already closing.
            dismiss()
            onConfirm()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
