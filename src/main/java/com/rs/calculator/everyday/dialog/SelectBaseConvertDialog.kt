/*
 * Lets the user pick one of four bases from a sheet pinned to the bottom of the screen. The
 * listener receives the tapped option's displayed text, not a number, so the caller has to
 * interpret that label.
 */
package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.rs.calculator.everyday.R

/** Offers the four bases; a tap reports the chosen one and closes. */
class SelectBaseConvertDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_base)
        // Writing the attributes back applies them: bottom gravity and full width make the dialog
        // span the screen's bottom edge.
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        for (id in intArrayOf(R.id.tv_base_2, R.id.tv_base_8, R.id.tv_base_10, R.id.tv_base_16)) {
            val option = findViewById<TextView>(id)
            option.setOnClickListener {
                // The listener runs before dismiss; with no listener set, a tap just closes the
                // dialog.
                listener?.sure(option.text.toString())
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(type: String)
    }
}
