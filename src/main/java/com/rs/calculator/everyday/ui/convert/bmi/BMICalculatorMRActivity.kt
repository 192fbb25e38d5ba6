/*
 * Computes body mass index from a height in centimetres and a weight in kilograms, then places the
 * result on a four-segment scale. initZsData sets the scale's progress-bar maxima and records the
 * pixel width of each segment once the first layout pass finishes. initViewZs wires the calculate
 * button, which validates both fields, works out the index with BigDecimal and sets the category
 * texts and label colour. The label's horizontal offset is built from the four stored widths, so
 * those widths must be measured before a calculation.
 */
package com.rs.calculator.everyday.ui.convert.bmi

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.CheckNum
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil

import java.math.BigDecimal

class BMICalculatorMRActivity : BaseMRActivity() {
    /**
     * Segment widths in pixels, written by the layout listeners in initZsData. They stay 0 until
     * the first layout, so a calculation made earlier would leave the label at offset 0.
     */
    var width_1: Int = 0
    var width_2: Int = 0
    var width_3: Int = 0
    var width_4: Int = 0
    /**
     * Hides the soft keyboard using the token of the window's decor view, so the result area below
     * is not covered.
     */
    private fun toHideSoft() {
        val view = window.peekDecorView()
        val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun setZsLayoutId(): Int {
        return 2131427362
    }

    /**
     * The click handler runs four checks in order and stops at the first one that fails: both
     * fields filled, both numeric, height from 50 to 250, and weight above 0 up to 300.
     */
    override fun initViewZs(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(findViewById<Button>(R.id.bt_js), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty() ||
                        findViewById<EditText>(R.id.et_weight).text.toString().isEmpty()) {
                    Toast.makeText(this@BMICalculatorMRActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CheckNum.isNumber(findViewById<EditText>(R.id.et_height).text.toString()) ||
                        !CheckNum.isNumber(findViewById<EditText>(R.id.et_weight).text.toString())) {
                    Toast.makeText(this@BMICalculatorMRActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_height).text.toString().toDouble() < 50 ||
                        findViewById<EditText>(R.id.et_height).text.toString().toDouble() > 250) {
                    Toast.makeText(this@BMICalculatorMRActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                }
                // A weight of 0 is rejected as well.
                if (findViewById<EditText>(R.id.et_weight).text.toString().toDouble() <= 0 ||
                        findViewById<EditText>(R.id.et_weight).text.toString().toDouble() > 300) {
                    Toast.makeText(this@BMICalculatorMRActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                }
                toHideSoft()
                // The result area is shown only after every check passes.
                findViewById<LinearLayout>(R.id.ll_js_result).visibility = View.VISIBLE
                // The height is converted from centimetres to metres and squared. For example, 170
                // gives 1.7 × 1.7 ≈ 2.89.
                val height = BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100)
                        .multiply(BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100))

                // The weight is divided by the squared height to two decimals, using rounding mode
                // 4, which is half-up. For example, 65 kg and 170 cm give about 22.49.
                val bmi = BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()).divide(height, 2, 4)
                findViewById<TextView>(R.id.tv_progress).text = bmi.toString()
                findViewById<TextView>(R.id.tv_tz).text = findViewById<EditText>(R.id.et_weight).text.toString() + "kg"
                // Position the BMI label along the four segments of the scale bar
                if (bmi.toDouble() < 18.5) {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(2131492983)
                    findViewById<TextView>(R.id.tv_zk).text = "偏瘦"
                    findViewById<TextView>(R.id.tv_jb).text = "低"
                    findViewById<TextView>(R.id.tv_hs).text = "你的体型适合当模特"
                    // Underweight: the offset is the share of 18.5 times the first width. For
                    // example, 17 / 18.5 = 0.92, giving 0.92 × width_1.
                    val bmi_result = bmi.divide(BigDecimal(18.5), 2, 4)
                    findViewById<TextView>(R.id.tv_progress).translationX = (bmi_result.toDouble() * width_1).toFloat()
                } else if (bmi.toDouble() >= 18.5 && bmi.toDouble() < 23) {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(2131492986)
                    findViewById<TextView>(R.id.tv_zk).text = "正常"
                    findViewById<TextView>(R.id.tv_jb).text = "低"
                    findViewById<TextView>(R.id.tv_hs).text = "哇，你的体型好标准"
                    // For example, a BMI of 20 gives (20 − 18) / 3 = 0.67, so the label sits at
                    // width_1 + 0.67 × width_2.
                    val bmi_result = bmi.subtract(BigDecimal(18)).divide(BigDecimal(3), 2, 4)
                    findViewById<TextView>(R.id.tv_progress).translationX =
                            width_1.toFloat() + (bmi_result.toDouble() * width_2).toFloat()
                } else if (bmi.toDouble() >= 23 && bmi.toDouble() <= 29.9) {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(2131492985)
                    findViewById<TextView>(R.id.tv_zk).text = "过重"
                    findViewById<TextView>(R.id.tv_jb).text = "略高"
                    findViewById<TextView>(R.id.tv_hs).text = "您的体型在大唐是标准身材哦"
                    // The offset starts after the first two segments. For example, a BMI of 23
                    // gives (23 − 21) / 3 = 0.67 of width_3.
                    val bmi_result = bmi.subtract(BigDecimal(21)).divide(BigDecimal(3), 2, 4)
                    findViewById<TextView>(R.id.tv_progress).translationX =
                            (width_1 + width_2).toFloat() + (bmi_result.toDouble() * width_3).toFloat()
                } else {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(2131492984)
                    findViewById<TextView>(R.id.tv_zk).text = "肥胖"
                    findViewById<TextView>(R.id.tv_jb).text = "高"
                    findViewById<TextView>(R.id.tv_hs).text = "额～自己开心就好！o(π--π)o"
                    // For example, a BMI of 33 gives (33 − 24) / 18 = 0.5, so the label sits at
                    // width_1 + width_2 + width_3 + 0.5 × width_4.
                    val bmi_result = bmi.subtract(BigDecimal(24)).divide(BigDecimal(18), 2, 4)
                    // From 42 upward, the label is pinned at the end of the whole bar, the sum of
                    // all four widths.
                    if (bmi.toDouble() >= 42) {
                        findViewById<TextView>(R.id.tv_progress).translationX = (width_1 + width_2 + width_3 + width_4).toFloat()
                    } else {
                        findViewById<TextView>(R.id.tv_progress).translationX =
                                (width_1 + width_2 + width_3).toFloat() + (bmi_result.toDouble() * width_4).toFloat()
                    }
                }
            }

        })
    }


    /**
     * The title and the status bar are set up before the bars are measured.
     */
    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "BMI指数计算"
        // These maxima set how full each segment's bar is drawn. The 42 of the fourth bar matches
        // the point where the label is pinned to the end.
        findViewById<ProgressBar>(R.id.progressBar_bmi1).max = 18
        findViewById<ProgressBar>(R.id.progressBar_bmi2).max = 21
        findViewById<ProgressBar>(R.id.progressBar_bmi3).max = 24
        findViewById<ProgressBar>(R.id.progressBar_bmi4).max = 42

        val vto1 = findViewById<ProgressBar>(R.id.progressBar_bmi1).viewTreeObserver
        // A view's width is 0 until it is laid out, so each width is read in a global layout
        // callback.
        vto1.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so each width is recorded only once, on the
                // first layout pass, and not again on later relayouts.
                findViewById<ProgressBar>(R.id.progressBar_bmi1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // This records the width of the view with id progressBar_cl_bmi1, even though the
                // listener is attached to progressBar_bmi1.
                width_1 = findViewById<ProgressBar>(R.id.progressBar_cl_bmi1).width
            }
        })

        val vto2 = findViewById<ProgressBar>(R.id.progressBar_bmi2).viewTreeObserver
        vto2.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi2).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The width of the second segment becomes the scale for the normal-weight branch.
                width_2 = findViewById<ProgressBar>(R.id.progressBar_cl_bmi2).width
            }
        })

        val vto3 = findViewById<ProgressBar>(R.id.progressBar_bmi3).viewTreeObserver
        vto3.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi3).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The width of the third segment becomes the scale for the overweight branch.
                width_3 = findViewById<ProgressBar>(R.id.progressBar_cl_bmi3).width
            }
        })

        val vto4 = findViewById<ProgressBar>(R.id.progressBar_bmi4).viewTreeObserver
        vto4.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi4).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The width of the fourth segment scales the last branch, and the sum of all four
                // widths is where the label is pinned.
                width_4 = findViewById<ProgressBar>(R.id.progressBar_cl_bmi4).width
            }
        })
    }

}
