/*
 * Settings screen backed by MainViewModel: initViewZs wires each row of the layout to a click
 * handler that opens feedback, agreement and SDK web pages, a version check, or one of two
 * confirmation flows. The version check sends a config request through the view model, and
 * startObserve reacts to versionLiveData by showing either FxVersionDialog or a toast. The
 * two-step account unregister flow and the revoke-agreement flow both show a toast and post
 * mGoUnlockTask on mHandler2 three seconds later, which wipes local settings and closes every
 * activity. Dialogs are created lazily on first use and kept in fields for reuse.
 */
package com.rs.calculator.everyday.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.UpdateBean
import com.rs.calculator.everyday.bean.UpdateInfoBean
import com.rs.calculator.everyday.bean.UpdateRequest
import com.rs.calculator.everyday.dialog.DeleteMRDialog
import com.rs.calculator.everyday.dialog.DeleteUserMRDialog
import com.rs.calculator.everyday.dialog.FxVersionDialog
import com.rs.calculator.everyday.ui.base.BaseVMMRActivity
import com.rs.calculator.everyday.ui.web.WebHelper
import com.rs.calculator.everyday.util.ActivityUtil
import com.rs.calculator.everyday.util.AppSizeUtils
import com.rs.calculator.everyday.util.AppUtils
import com.rs.calculator.everyday.util.ChannelUtil
import com.rs.calculator.everyday.util.MmkvUtil
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.SPUtils
import com.rs.calculator.everyday.util.SharedPreUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.util.ToastUtils
import com.rs.calculator.everyday.vm.MainViewModel
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineMRActivity : BaseVMMRActivity<MainViewModel>() {
    /**
     * Created on the first tap of its row and reused afterwards; its confirm listener is set again
     * on each tap.
     */
    var deleteUserDialog: DeleteUserMRDialog? = null
    var unRegistAccountDialog: DeleteMRDialog? = null
    //注销弹窗
    var unRegistAccountDialogTwo: DeleteMRDialog? = null
    /**
     * Main-looper handler that delays mGoUnlockTask by 3000 ms, so the task runs on the UI thread.
     */
    var mHandler2 = Handler(Looper.getMainLooper())
    override fun initViewZs(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "个性设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The box is seeded from the stored person_push flag before the listener is attached, so
        // this initial assignment is not written back; after that every toggle is saved
        // immediately.
        findViewById<CheckBox>(R.id.iv_check).isChecked =
            MmkvUtil.getBooleanNew("person_push")
        findViewById<CheckBox>(R.id.iv_check).setOnCheckedChangeListener { buttonView, isChecked ->
            MmkvUtil.set("person_push", isChecked)
        }


        // Shows the installed version name with a prefix, e.g. "V 1.2.0" for a version name of
        // 1.2.0.
        findViewById<TextView>(R.id.tv_update).text = "V " + AppUtils.getAppVersionName()

        //意见反馈
        RxUtils.doubleClick(findViewById(R.id.rl_feedback), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@MineMRActivity.startActivity<FeedbackMRActivity>()
            }
        })

        //隐私政策
        RxUtils.doubleClick(findViewById(R.id.rl_yszc), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineMRActivity,"ysxy")
                WebHelper.showWeb(
                    this@MineMRActivity, "privacy_agreement",
                    "隐私政策",0
                )
            }
        })

        //用户协议
        RxUtils.doubleClick(findViewById(R.id.rl_xhxy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineMRActivity,"yhxy")
                WebHelper.showWeb(
                    this@MineMRActivity, "user_agreement",
                    "用户协议",0
                )
            }
        })

        // The check is asynchronous: the request asks for the version_message_info config for this
        // app source and channel, and the answer arrives through versionLiveData, handled in
        // startObserve.
        RxUtils.doubleClick(findViewById(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val configKeyRequest = UpdateRequest()
                configKeyRequest.appSource =
                    "mrjsq";
                configKeyRequest.channelName = ChannelUtil.getChannel(this@MineMRActivity);
                configKeyRequest.configKey = "version_message_info";
                mViewModel!!.requestConfig(configKeyRequest)
            }
        })

        RxUtils.doubleClick(findViewById(R.id.rl_account_unregist), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // First of two confirmation steps: agreeing here opens the second dialog (type 1)
                // rather than acting directly.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteMRDialog(this@MineMRActivity, 0)
                }
                unRegistAccountDialog!!.setSurekListen(object : DeleteMRDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        RxUtils.doubleClick(findViewById(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserMRDialog(this@MineMRActivity)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserMRDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(
                            this@MineMRActivity,
                            "已撤销协议，3s后将自动退出应用",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The delay lets the toast be seen before mGoUnlockTask clears local data
                        // and closes all activities.
                        mHandler2.postDelayed(mGoUnlockTask, 3000);
                    }
                })
                deleteUserDialog!!.show()
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(
                    this@MineMRActivity,  "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_detailed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(
                    this@MineMRActivity,  "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })


    }

    var versionDialog: FxVersionDialog? = null
    override fun startObserve() {
        mViewModel?.let {
            // Each emission carries a status and a JSON string in configValue that is parsed into
            // UpdateInfoBean; any status other than 1 is reported as already up to date.
            it.versionLiveData.observe(this) { newVersionBean: UpdateBean ->
                val result = Gson().fromJson(
                    newVersionBean.configValue,
                    UpdateInfoBean::class.java
                )
                if (newVersionBean.status == 1) {
                    // With status 1 but an unparsable body or a missing versionId, neither a
                    // dialog nor a toast is shown.
                    if (result != null && result.versionId != null) {
                        //如果本地版本号小于服务端的版本号更新弹窗提示
                        val cu = AppUtils.getAppVersionName()
                        // Compares the installed version name with the server's versionId; true
                        // opens the update dialog, false reports that the app is current.
                        val b = AppSizeUtils.isUpdata(cu,result.versionId!!)
                        if ( b) {
                            // versionBody, downloadUrl and mustUpdate are asserted non-null here,
                            // so a config that reports a newer version must include all three.
                            versionDialog = FxVersionDialog(
                                this,
                                result.versionId!!,
                                result.versionBody!!,
                                result.downloadUrl!!,
                                result.mustUpdate!!
                            )
                            versionDialog!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                }else{
                    ToastUtils.showShort("您已是最新版本")
                }


            }
        }
    }

    override fun setZsLayoutId(): Int {
        return R.layout.activity_mine
    }
    override fun initZsData() {

    }
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            // Second step of unregistering, reached only from the first dialog's agree callback.
            unRegistAccountDialogTwo = DeleteMRDialog(this@MineMRActivity, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteMRDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@MineMRActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                mHandler2.postDelayed(mGoUnlockTask, 3000);
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun initVM(): MainViewModel {
        // Resolved through Koin's getViewModel for this activity.
        return getViewModel(clazz = MainViewModel::class)
    }

    //清空本地配置与记录后退出应用
   val mGoUnlockTask = Runnable {
      // Clearing the handler first drops any second pending copy of this task, for example when a
      // confirm button was tapped twice within the 3 s delay.
      mHandler2.removeCallbacksAndMessages(null)
       // Resets the agreement flag, the push setting, both calculator histories and the main style
       // to 1, then wipes the remaining shared preferences and pops every activity held by
       // ActivityUtil.
       SPUtils.getInstance("app_config").put("agreement_status",false)
       MmkvUtil.set("person_push",  false)
       MmkvUtil.set("science_history_manager", "")
       MmkvUtil.set("basic_history_manager", "")
       MmkvUtil.setInt("main_style",1)
       SharedPreUtils.getInstance().clearAllData()
       ActivityUtil.getInstance().popAllActivity();
    }


}
