/*
 * Takes digit, decimal, erase and clear input through a CalculatorPresenter and shows each current
 * value twice: as a number in tv_amount and as text from MoneyUtil.toChinese in tv_cap_amount.
 * Buttons wired in initZsData call the presenter, and the presenter reports back through
 * onCurrentValue. That callback splits the value into integerStr and decimalStr, which the digit
 * handlers then read to refuse further input. initViewZs must create the presenter before the
 * buttons work, since every call goes through a nullable presenter and is dropped while it is
 * null.
 */
package com.rs.calculator.everyday.ui.convert.amount

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.calc.core.input.ButtonSet
import app.calc.core.input.CalculatorPresenter
import com.rs.calculator.everyday.qm_calculator.CalcEraseButton
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.CopyUtils
import com.rs.calculator.everyday.util.MoneyUtil
import com.rs.calculator.everyday.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_mr_capitalized_amount.*

class CapitalizedAmountMRActivity : BaseMRActivity() {

    // Null until initViewZs runs, and handlers call it with ?., so taps before then do nothing.
    private var presenter: CalculatorPresenter? = null
    // Set only in onCurrentValue and read by the digit click handlers to enforce input limits.
    private var integerStr = ""
    private var decimalStr = ""
    private var inputValue = ""

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)

        tv_title.text = "大写金额"
        iv_back.setOnClickListener { finish() }

        tv_cap_amount.setOnLongClickListener {
            CopyUtils.toCopy(tv_cap_amount.text.toString())
            // Returning false leaves the long press unconsumed, so other long-click handling on
            // the view can still run.
            return@setOnLongClickListener false
        }

        presenter = CalculatorPresenter()
        presenter?.displayListener = object : CalculatorPresenter.DisplayListener {
            override fun onCurrentValue(value: String?) {
                if (value != null) {
                    // The check needs a dot after position 0, so a value such as ".5" takes the
                    // else branch and is kept whole as integer text.
                    if (value.indexOf(".") > 0) {
                        integerStr = value.substring(0, value.indexOf("."))
                        decimalStr = value.substring(value.indexOf(".") + 1)
                        // Keeps at most two decimals: "12.345" shows as "12.34", while "12." keeps
                        // its trailing dot.
                        inputValue = if (TextUtils.isEmpty(decimalStr)) {
                            "$integerStr.$decimalStr"
                        } else if (decimalStr.length > 2) {
                            "$integerStr.${decimalStr.substring(0, 2)}"
                        } else {
                            "$integerStr.$decimalStr"
                        }
                    } else {
                        integerStr = value
                        decimalStr = ""
                        inputValue = integerStr
                    }

                    tv_amount.text = inputValue

                    // Both "0" and an integer part of "0" with no decimals skip the conversion and
                    // show fixed text.
                    if (value == "0") {
                        tv_cap_amount.text = "零元整"
                    } else {
                        if (TextUtils.isEmpty(decimalStr)) {
                            if (integerStr == "0") {
                                tv_cap_amount.text = "零元整"
                            } else {
                                // The suffix is added only when no decimals were entered.
                                tv_cap_amount.text = MoneyUtil.toChinese(inputValue) + "整"
                            }
                        } else {
                            tv_cap_amount.text = MoneyUtil.toChinese(inputValue)
                        }
                    }

                    // Shrink the capitalized text as it grows longer
                    if (integerStr.replace(",", "").length > 16) {
                        // An integer part over 16 digits, with commas removed, keeps the largest
                        // size whatever the text length. Otherwise the size steps down by
                        // character count: 20 characters give 25f, and 23 or more give 20f over
                        // three lines.
                        tv_cap_amount.maxLines = 2
                        tv_cap_amount.textSize = 40f
                    } else if (tv_cap_amount.text.toString().length <= 14) {
                        tv_cap_amount.maxLines = 2
                        tv_cap_amount.textSize = 40f
                    } else if (tv_cap_amount.text.toString().length == 15) {
                        tv_cap_amount.maxLines = 2
                        tv_cap_amount.textSize = 35f
                    } else if (16 <= tv_cap_amount.text.toString().length && 18 >= tv_cap_amount.text.toString().length) {
                        tv_cap_amount.maxLines = 2
                        tv_cap_amount.textSize = 30f
                    } else if (19 <= tv_cap_amount.text.toString().length && 22 >= tv_cap_amount.text.toString().length) {
                        tv_cap_amount.maxLines = 2
                        tv_cap_amount.textSize = 25f
                    } else if (tv_cap_amount.text.toString().length >= 23) {
                        tv_cap_amount.maxLines = 3
                        tv_cap_amount.textSize = 20f
                    }


                }
            }

            override fun onExpression(value: String?) {
            }
        }
    }

    override fun setZsLayoutId(): Int = 2131427360

    override fun initZsData() {
        for (i in 0..9) {
            // The first ten ids of ButtonSet.CALCULATOR.buttonIds are taken as the keys for digits
            // 0 to 9, in order.
            findViewById<TextView>(ButtonSet.CALCULATOR.buttonIds[i]).setOnClickListener {
                // Ignore digits once two decimals or the integer digit limit is reached
                if (!TextUtils.isEmpty(decimalStr) && decimalStr.length >= 2) {
                } else if (inputValue.indexOf(".") <= 0 && integerStr.replace(",", "").length > 15) {
                } else {
                    // This is reached only when there are fewer than two decimals. For a value
                    // with no dot, the integer part must also have at most 15 digits once commas
                    // are dropped. So digits stop being accepted once the integer part reaches 16.
                    presenter?.inputDigit(i)
                }

            }
        }
        calc_btn_erase.setOnEraseListener(object : CalcEraseButton.OnEraseListener {
            override fun onErase() {
                presenter?.erase()
            }

        })
        // Neither handler touches the views; tv_amount and tv_cap_amount change only when the
        // presenter reports a value through onCurrentValue.
        calc_btn_clear.setOnClickListener { presenter?.clear() }
        calc_btn_decimal.setOnClickListener { presenter?.inputDecimal() }
    }
}
