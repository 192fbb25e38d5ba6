/*
 * Builds an update notice from the version number, notes and link passed in. The download button
 * hands the link to whatever app handles ACTION_VIEW and leaves the dialog open.
 */
package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rs.calculator.everyday.R

/** A newer version: its number, notes and download link. A required update cannot be dismissed. */
class FxVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_version)
        // With mustUpdate true, back presses and outside taps are ignored and the close button is
        // hidden below, so nothing in this dialog dismisses it.
        setCancelable(!mustUpdate)
        setCanceledOnTouchOutside(!mustUpdate)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the dialog's context is not an
            // Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        val close = findViewById<TextView>(R.id.tv_cancel)
        close.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        close.setOnClickListener { dismiss() }
    }
}
