package com.rs.calculator.everyday.ui.study

import android.content.Context
import java.io.File

object FileUtilSup {
    /** A file named [name] in the app's picture folder, which is made when missing. */
    @JvmStatic
    fun getSaveFile(context: Context, name: String): File {
        val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, "pictures")
        folder.mkdirs()
        return File(folder, name)
    }
}
