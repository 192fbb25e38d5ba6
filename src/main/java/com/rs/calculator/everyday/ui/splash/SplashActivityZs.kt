/*
 * Shows a splash screen that asks for agreement consent and then opens MainActivity after a delay.
 * When the screen is set up, it starts fetching agreement links in the background and reads the
 * stored consent flag. If consent is already stored, it goes straight on. Otherwise a dialog
 * either records consent and starts analytics, or closes the screen. Going on means posting a
 * delayed task to the handler, which onDestroy clears so the task cannot fire after the screen is
 * gone.
 */
package com.rs.calculator.everyday.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.app.MRMyApplication
import com.rs.calculator.everyday.http.RetrofitClient
import com.rs.calculator.everyday.ui.MainActivity
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.MmkvUtil
import com.rs.calculator.everyday.util.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseMRActivity() {
    /**
     * Assigned only in checkAndRequestPermission2; while null, the dismiss calls in next() do
     * nothing.
     */
    private var premissDia: PermissionDialog? = null
    override fun setZsLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initZsData() {
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread here.
     */
    private val mHandler: Handler = Handler()
    private val mGoMainTask = Runnable { toHome() }

    override fun initViewZs(savedInstanceState: Bundle?) {
        // Launched before the consent check and never awaited, so navigation does not depend on it
        // finishing.
        getAgreementList()

        // On a first launch the flag reads false and the dialog appears; once onAgree stores true,
        // later launches skip the dialog.
        val isAgreed =
            SPUtils.getInstance("app_config").getBoolean("agreement_status", false)

        if (isAgreed) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(
                this,
                object : AgreementDialog.AgreementCallBack{
                    override fun onAgree() {
                        SPUtils.getInstance("app_config").put("agreement_status",true)
                        (MRMyApplication.CONTEXT as MRMyApplication).initAnalytics()
                        checkAndRequestPermission()
                    }

                    override fun onDelay() {
                        finish()
                    }
                })
        }
    }
    fun next(){
        premissDia?.dismiss()

        // The splash stays visible for 4000 ms before toHome runs.
        mHandler.postDelayed(mGoMainTask, 4000)

    }

    val ss = arrayOf(Manifest.permission.READ_PHONE_STATE)
    val ss2 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Goes straight to next() without requesting any permission.
        next()
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {

        // The stored flag limits the explanation dialog to the first time this path runs; the
        // dialog appears 500 ms later on the main looper.
        if (!MmkvUtil.getBoolean("permissdialog_isShow1")) {
            premissDia =
                PermissionDialog(this,"1")
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                premissDia?.show()
            }, 500)
            MmkvUtil.set("permissdialog_isShow1", true)
        }

        // requestEach emits one result per permission in ss2, and each result dismisses the dialog
        // and calls next().
        RxPermissions(
            this
        ).requestEach(*ss2).subscribe(Consumer {
            premissDia?.dismiss()
            if (it.granted) {
                next()
            } else {
                next()
            }
        })
    }

    private fun getAgreementList() {
        // This scope is not tied to the activity, so the request may complete after the splash has
        // finished.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = RetrofitClient(1).service
                val result = apiService.getAgreementConfig()
                // Writes happen only on code 200. Each listed protocolType stores its URL under
                // its own MMKV key, other types and null items are skipped, and a later item of
                // the same type overwrites an earlier one.
                if (result.code == 200) {
                    result.data?.forEach {
                        if(it?.protocolType != null && it.protocolType == 1){
                            MmkvUtil.set("privacy_agreement", it.protocolUrl)
                        }
                        if(it?.protocolType != null && it.protocolType == 2){
                            MmkvUtil.set("user_agreement", it.protocolUrl)
                        }
                        if(it?.protocolType != null && it.protocolType == 7){
                            MmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                        }
                        if(it?.protocolType != null && it.protocolType == 8){
                            MmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending mGoMainTask so MainActivity is not started after this screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key keeps the user from leaving during the countdown.
        if (event.keyCode === KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun toHome() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP together with finish() keeps the splash off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
