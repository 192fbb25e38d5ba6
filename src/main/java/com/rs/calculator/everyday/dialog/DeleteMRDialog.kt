package com.rs.calculator.everyday.dialog

import android.content.Context

/** The two steps of cancelling the account: [step] 0 asks first, 1 confirms. */
class DeleteMRDialog(context: Context, step: Int) : ConfirmDialog(
    context, if (step == 0) "注销账号后，本机的设置与记录将被清除，确定要注销吗？" else "注销后数据无法恢复，请再次确认。"
) {
    private var listener: OnClickListen? = null

    override fun onConfirm() {
        // Both steps call the same listener; the caller decides what each step leads to.
        listener?.onClickAgree()
    }

    fun setSurekListen(listener: OnClickListen) {
        this.listener = listener
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
