package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rs.calculator.everyday.R

/** The two steps of cancelling the account: [step] 0 asks first, 1 confirms. */
class DeleteMRDialog(context: Context, private val step: Int) : Dialog(context, R.style.MyDialog) {
    private var listener: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_message).text = if (step == 0) {
            "注销账号后，本机的设置与记录将被清除，确定要注销吗？"
        } else {
            "注销后数据无法恢复，请再次确认。"
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            listener?.onClickAgree()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setSurekListen(listener: OnClickListen) {
        this.listener = listener
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
