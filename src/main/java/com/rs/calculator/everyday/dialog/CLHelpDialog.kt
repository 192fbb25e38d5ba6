/*
 * Shows the protractor help layout in the app's dialog style. Its only wired button, tv_ok, just
 * dismisses the dialog, and nothing is reported back to the caller.
 */
package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rs.calculator.everyday.R

/** How to use the protractor. */
class CLHelpDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_help)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
    }
}
