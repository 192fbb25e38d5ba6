/*
 * Shows the conversion menu as a full activity and routes each tapped entry to its calculator
 * screen. The mortgage, exchange-rate and tax entries open their activities directly. Every other
 * entry passes a fixed integer code to toConvertDialog. That method stores the code in mType and
 * hands it to toConvertActivity, which picks the destination from the code. A back icon closes the
 * screen.
 */
package com.rs.calculator.everyday.ui.convert

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.dialog.JSShowDialog
import com.rs.calculator.everyday.ui.base.BaseMRActivity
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
 * Activity form of the conversion menu; it shares the layout and the type codes with
 * ConvertMRFragment, so a change to the codes or the routing has to be made in both.
 */
class ConvertMRActivity : BaseMRActivity() {
    @JvmField
    var mType = 0

    /**
     * The layout must contain rl_convert_top, iv_back and every con_btn_* id that initViewZs looks
     * up.
     */
    override fun setZsLayoutId(): Int {
        return R.layout.activity_convert_mr
    }

    /**
     * Nothing is prepared ahead of the views; all setup happens in initViewZs.
     */
    override fun initZsData() {
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_convert_top))

        // Closing the activity returns to the screen that started it; no result is set.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Mortgage, rate and tax open through Anko's startActivity with no extras and never touch
        // mType.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_mortgage), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ConvertMRActivity.startActivity<MortgageMRActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_rate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ConvertMRActivity.startActivity<ExchangeRateMRActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_tax), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ConvertMRActivity.startActivity<TaxMRActivity>()
            }
        })
        // From here on each entry sends a fixed code. The code alone decides the target in
        // toConvertActivity, so it must match both the when branches and what
        // UnitConversionMRActivity reads from its "type" extra.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_save), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(4)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_base), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(5)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_length), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(6)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_area), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(7)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_volume), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(8)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_temperature), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(9)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_speed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(10)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_bmi), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(11)
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.con_btn_weight), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(12)
            }
        })
    }

    /**
     * Records the code and navigates at once; no dialog appears on this path.
     */
    private fun toConvertDialog(type: Int) {
        mType = type
        toConvertActivity(mType);
    }

    private fun toShowDialog() {
        var dialog = JSShowDialog(this)
        dialog.setSureListener(object : JSShowDialog.Linstener {
            override fun onClick() {
                QMConvertUtils.insertConvert(mType, true);
                toConvertActivity(mType);
            }
        })
        dialog.show();
    }

    /**
     * Codes 5 and 11 get their own screens and any other code falls through to the unit converter.
     * For example, length sends 6, which matches neither branch, so UnitConversionMRActivity
     * starts with "type" = 6.
     */
    private fun toConvertActivity(type: Int) {
        when (type) {
            5 -> {
                this@ConvertMRActivity.startActivity<BaseConversionMRActivity>()
            }
            11 -> {
                this@ConvertMRActivity.startActivity<BMICalculatorMRActivity>()
            }
            else -> {
                val intent = Intent(this, UnitConversionMRActivity::class.java)
                // The key "type" has to match the key the target activity reads, or it gets no
                // code.
                intent.putExtra("type", type)
                startActivity(intent)
            }
        }
    }
}
