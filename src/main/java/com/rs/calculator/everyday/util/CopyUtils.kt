package com.rs.calculator.everyday.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.rs.calculator.everyday.app.MRMyApplication

object CopyUtils {
    /** Puts [text] on the clipboard. */
    @JvmStatic
    fun toCopy(text: String) {
        val clipboard = MRMyApplication.CONTEXT.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is only the clip's label; [text] is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
