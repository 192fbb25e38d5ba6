/*
 * Confirms withdrawing consent to the privacy agreement. Confirming closes the dialog and calls
 * onClickSure on the listener if one was set; otherwise it only closes.
 */
package com.rs.calculator.everyday.dialog

import android.content.Context

/** Asks whether to withdraw the agreement. */
class DeleteUserMRDialog(context: Context) : ConfirmDialog(context, "撤销同意隐私协议后将退出应用，确定撤销吗？") {
    private var listener: OnClickListen? = null

    override fun onConfirm() {
        listener?.onClickSure()
    }

    fun setSureListen(listener: OnClickListen) {
        this.listener = listener
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
