package com.rs.calculator.everyday.ui.splash

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.rs.calculator.everyday.R

/** Tells why a permission is asked; [type] "1" is the storage permission. */
class PermissionDialog(context: Context, private val type: String) : Dialog(context, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        window?.setGravity(Gravity.TOP)
        findViewById<TextView>(R.id.tv_permission).text = if (type == "1") {
            "存储权限：用于保存您拍摄的量角图片与记账数据"
        } else {
            "权限说明：用于应用的基本功能"
        }
    }
}
