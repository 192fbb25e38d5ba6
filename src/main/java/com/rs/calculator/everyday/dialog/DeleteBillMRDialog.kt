package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rs.calculator.everyday.R

/** Asks before a bill is deleted. */
class DeleteBillMRDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var listener: OnDeleteClickListence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_message).text = "确定删除这条账单吗？"
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            listener?.delete()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setOnDeleteClickListence(listener: OnDeleteClickListence) {
        this.listener = listener
    }

    interface OnDeleteClickListence {
        fun delete()
    }
}
