/*
 * Confirms a bill deletion. Confirming closes the dialog and calls delete on the listener set
 * through setOnDeleteClickListence; with no listener set it only closes.
 */
package com.rs.calculator.everyday.dialog

import android.content.Context

/** Asks before a bill is deleted. */
class DeleteBillMRDialog(context: Context) : ConfirmDialog(context, "确定删除这条账单吗？") {
    private var listener: OnDeleteClickListence? = null

    override fun onConfirm() {
        listener?.delete()
    }

    fun setOnDeleteClickListence(listener: OnDeleteClickListence) {
        this.listener = listener
    }

    interface OnDeleteClickListence {
        fun delete()
    }
}
