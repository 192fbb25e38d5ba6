/*
 * Shows the same conversion menu as ConvertMRActivity, hosted in a fragment instead of its own
 * activity. Taps on mortgage, exchange rate and tax launch those activities straight away. The
 * other entries send a fixed integer code through toConvertDialog into toConvertActivity, which
 * starts the base-conversion, BMI or unit-conversion screen. There is no back button, because the
 * fragment lives inside its host activity. initView relies on requireView and requireActivity, so
 * it can only run once the fragment's view exists and it is attached.
 */
package com.rs.calculator.everyday.ui.convert

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.dialog.JSShowDialog
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.ui.convert.base.BaseConversionMRActivity
import com.rs.calculator.everyday.ui.convert.bmi.BMICalculatorMRActivity
import com.rs.calculator.everyday.ui.convert.mortgage.MortgageMRActivity
import com.rs.calculator.everyday.ui.convert.rate.ExchangeRateMRActivity
import com.rs.calculator.everyday.ui.convert.tax.TaxMRActivity
import com.rs.calculator.everyday.ui.convert.unit.UnitConversionMRActivity
import com.rs.calculator.everyday.util.QMConvertUtils
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import org.jetbrains.anko.startActivity

/**
 * 转换
 */
class ConvertMRFragment : BaseMRFragment() {
    /**
     * Reuses the activity's layout, so the same ids are looked up here; iv_back is present but not
     * wired.
     */
    override fun setLayoutResId(): Int {
        return R.layout.activity_convert_mr
    }

    @JvmField
    var mType = 0
    /**
     * No data needs loading before the views are wired.
     */
    override fun initData() {
    }

    override fun initView() {
        // requireView throws IllegalStateException if it is called before the fragment's view is
        // created, which fixes when initView may run.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_convert_top))

        // These three entries start their screens from the host activity with no extras and leave
        // mType unchanged.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_mortgage), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity<MortgageMRActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_rate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity<ExchangeRateMRActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_tax), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity<TaxMRActivity>()
            }
        })
        // Each code below must agree with the branches in toConvertActivity; 5 and 11 have
        // dedicated screens, and every other value goes to the unit converter.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_save), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(4)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_base), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(5)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_length), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(6)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_area), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(7)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_volume), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(8)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_temperature), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(9)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_speed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(10)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_bmi), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(11)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_weight), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(12)
            }
        })
    }

    /**
     * Stores the code, then starts the matching screen immediately without showing any dialog.
     */
    private fun toConvertDialog(type: Int) {
        mType = type
        toConvertActivity(mType);
    }

    private fun toShowDialog() {
        var dialog = JSShowDialog(activity!!)
        dialog.setSureListener(object : JSShowDialog.Linstener {
            override fun onClick() {
                QMConvertUtils.insertConvert(mType, true);
                toConvertActivity(mType);
            }
        })
        dialog.show();
    }

    /**
     * Example: the weight entry sends 12, which is neither 5 nor 11, so the else branch starts
     * UnitConversionMRActivity carrying "type" = 12.
     */
    private fun toConvertActivity(type: Int) {
        when (type) {
            5 -> {
                requireActivity().startActivity<BaseConversionMRActivity>()
            }
            11 -> {
                requireActivity().startActivity<BMICalculatorMRActivity>()
            }
            else -> {
                // activity!! throws NullPointerException if the fragment is detached when the tap
                // arrives.
                val intent = Intent(activity!!, UnitConversionMRActivity::class.java)
                intent.putExtra("type", type)
                // This is Fragment.startActivity, so the launch goes through the fragment's host
                // rather than Anko's extension used in the other branches.
                startActivity(intent)
            }
        }

    }
}
