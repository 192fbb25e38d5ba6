/*
 * Builds the study tab: after padding the header for the status bar, it wires two image buttons
 * through RxUtils.doubleClick. One button opens the ruler screen directly. The other opens the
 * protractor screen only after the camera permission in ss is requested and granted, and otherwise
 * shows a short toast.
 */
package com.rs.calculator.everyday.ui.study

import android.Manifest
import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity

class StudyMRFragment : BaseMRFragment() {

    /**
     * Permissions requested before opening the protractor. requestEach emits once per entry, so
     * each granted entry here would start the protractor activity again.
     */
    val ss =
        arrayOf(
            Manifest.permission.CAMERA
        )

    override fun initView() {

        //设置标题栏的高度
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_study_top))

        //直尺
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_study_zc), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity<StudyZCMRActivity>()
            }
        })

        //量角器
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_study_ljq), object : RxUtils.OnEvent {
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                val rxPermissions = RxPermissions(requireActivity())
                // The spread passes each array element as a separate argument; with only CAMERA
                // listed, the consumer below runs once.
                rxPermissions.requestEach(*ss)
                    .subscribe(Consumer<Permission> { permission ->
                        if (permission.granted)//如果权限已经被授予
                            requireActivity().startActivity<StudyLJQMRActivity>()
                        else
                            Toast.makeText(requireContext(), "获取权限失败，请前往权限设置界面开启权限", Toast.LENGTH_SHORT)
                                .show()
                    })
            }
        })
    }

    override fun initData() {}

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mr_study
    }
}
