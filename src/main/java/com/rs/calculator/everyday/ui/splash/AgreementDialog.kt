package com.rs.calculator.everyday.ui.splash

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.web.WebHelper

/** Asks for the agreement to the user agreement and the privacy policy. */
object AgreementDialog {
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    @JvmStatic
    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack): Dialog {
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.setContentView(R.layout.dialog_agreement)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            WebHelper.showWeb(activity, "user_agreement", "用户协议")
        }
        dialog.findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener {
            WebHelper.showWeb(activity, "privacy_agreement", "隐私政策")
        }
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            callBack.onDelay()
        }
        dialog.show()
        return dialog
    }
}
