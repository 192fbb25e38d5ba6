package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rs.calculator.everyday.R

/** Asks whether to withdraw the agreement. */
class DeleteUserMRDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var listener: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_message).text = "撤销同意隐私协议后将退出应用，确定撤销吗？"
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            listener?.onClickSure()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setSureListen(listener: OnClickListen) {
        this.listener = listener
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
