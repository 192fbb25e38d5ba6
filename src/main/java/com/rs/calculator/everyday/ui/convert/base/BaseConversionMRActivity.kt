/*
 * A two-field number base converter screen. The user selects the top or bottom value field and
 * types on a keypad, and the typed string is converted from that field's base into the other
 * field's base with SysConvert.Convert. The typed digits live in currentValue, and count records
 * whether a decimal point was already added. Which field is selected decides where keypad input is
 * written and which way the conversion runs. Base labels are picked in a shared dialog, and each
 * label also enables or dims keypad keys through toUpdateBtnStatus.
 */
package com.rs.calculator.everyday.ui.convert.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.calc.core.input.ButtonSet
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.dialog.SelectBaseConvertDialog
import com.rs.calculator.everyday.qm_calculator.CalcEraseButton
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.util.StyleUtils
import kotlinx.android.synthetic.main.activity_scientific_myradix.*

class BaseConversionMRActivity : BaseMRActivity() {
    // Letter key i types lattList[i], so the first LATTER button types "F" and the sixth types
    // "A".
    val lattList:ArrayList<String> = arrayListOf("F","E","D","C","B","A")
    // 0 means currentValue has no decimal point yet, and the decimal key appends one only in that
    // state. Clear, hideStatus, a base change and erasing a point all set it back to 0.
    var count = 0
    /**
     * 当前数值
     */
    var currentValue: String = "0"

    // Created on first use in toShowDialog and reused for both base labels afterwards.
    var selectBaseConvertDialog: SelectBaseConvertDialog? = null

    override fun setZsLayoutId(): Int {
        return R.layout.activity_scientific_myradix
    }

    // Tapping a base label opens the dialog with "top" or "down", which tells the callback which
    // label to change. Tapping a value field moves the selection to it.
    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "进制转换"
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        tv_top_base.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                toShowDialog("top")
            }
        })

        tv_down_base.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                toShowDialog("down")
            }
        })

        tv_top_value.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (tv_top_value.isSelected) {
                    return
                }
                // Clearing both selections also resets currentValue to "0" and count. Switching fields
                // therefore starts a new number, while the old text stays visible until the next
                // key press.
                hideStatus()
                // updateDefault sets the keys for this field's base and paints both fields in the
                // accent color. The line after the selection switch puts the other field back to
                // the theme color.
                updateDefault(tv_top_base.getText().toString())
                tv_top_value.setSelected(true)
                tv_top_value.setTextColor(getResources().getColor(R.color.color_4A5BDC))
                tv_down_value.setTextColor(StyleUtils.getTextColor(this@BaseConversionMRActivity))
            }
        })

        tv_down_value.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (tv_down_value.isSelected) {
                    return
                }
                hideStatus()
                updateDefault(tv_down_base.getText().toString())
                tv_down_value.setSelected(true)
                tv_down_value.setTextColor(getResources().getColor(R.color.color_4A5BDC))
                tv_top_value.setTextColor(StyleUtils.getTextColor(this@BaseConversionMRActivity))
            }
        })
    }

    // Maps a base label to its radix, so "十六进制" gives 16. An unknown label gives 0.
    private fun getFromValue(value:String):Int{
        return when(value) {
            "二进制" -> 2
            "八进制" -> 8
            "十进制" -> 10
            "十六进制" -> 16
            else -> {
                0
            }
        }
    }
    // Same mapping as getFromValue, used for the target side. If both labels are unknown, both
    // radixes are 0 and toConvertValue copies the text unchanged.
    private fun getToValue(value:String):Int{
        return when(value) {
            "二进制" -> 2
            "八进制" -> 8
            "十进制" -> 10
            "十六进制" -> 16
            else -> {
                0
            }
        }
    }


    /**
     * 删除所有选中状态
     */
    private fun hideStatus() {
        // Afterwards neither field is selected, so updateCurrentValue writes nowhere until one of
        // them is selected again.
        currentValue = "0";
        count = 0
        tv_top_value.setSelected(false)
        tv_down_value.setSelected(false)
    }

    /**
     * 数字操作
     */
    private fun onDigitBtnClicked(item: String) {
        // Replacing a lone "0" means typing 5 gives "5" rather than "05". Text like "0." is not a
        // lone "0", so the next 5 makes "0.5".
        if ("0" == currentValue) {
            currentValue = ""
        }
        currentValue = currentValue + item
        updateCurrentValue()
    }

    /**
     * 设置默认状态
     */
    private fun setDefaultStatus() {
        // Run first in initZsData, so the top field starts out selected and only keys valid for
        // the top base are usable.
        tv_top_value.setSelected(true)
        tv_top_value.setTextColor(getResources().getColor(R.color.color_4A5BDC))
        tv_down_value.setTextColor(StyleUtils.getTextColor(this))
        toUpdateBtnStatus(tv_top_base.text.toString())
    }

    /**
     * 进行转换
     */
    private fun toConvertValue() {
        // Converts from the top base to the bottom base. For example, top "十进制" and bottom "二进制"
        // with top text "10" calls Convert(10, 2, "10"). A "0" or two equal radixes skip Convert
        // and copy the text as is.
        if (tv_top_value.isSelected) {
            var fromValue: Int = getFromValue(tv_top_base.text.toString())
            var toValue:Int = getToValue(tv_down_base.text.toString())
            var value:String
            if (fromValue!=toValue){
                value = if (tv_top_value.text.toString() != "0"){
                    SysConvert.Convert(fromValue,toValue,tv_top_value.text.toString())
                }else{
                    tv_top_value.text.toString()
                }
            }else{
                value = tv_top_value.text.toString()
            }
            tv_down_value.text = value
        }
        // The mirror case, converting bottom into top. With neither field selected, neither branch
        // runs and nothing changes.
        if (tv_down_value.isSelected) {
            var fromValue: Int = getFromValue(tv_down_base.text.toString())
            var toValue:Int = getToValue(tv_top_base.text.toString())
            var value:String
            if (fromValue!=toValue){
                value =  if (tv_down_value.text.toString() != "0"){
                    SysConvert.Convert(fromValue,toValue,tv_down_value.text.toString())
                }else{
                    tv_down_value.text.toString()
                }
            }else{
                value = tv_down_value.text.toString()
            }
            tv_top_value.text = value
        }
    }

    private fun toShowDialog(status: String) {

        if (null == selectBaseConvertDialog) {
            selectBaseConvertDialog = SelectBaseConvertDialog(this)
        }
        if (null != selectBaseConvertDialog) {
            // The listener is set on every call, so the callback uses the status of the label just
            // tapped.
            selectBaseConvertDialog!!.setOnSelectButtonListener(object : SelectBaseConvertDialog.OnSelectButtonListener {
                override fun sure(type: String) {
                    when (status) {
                        "top" -> {
                            tv_top_base.text = type
                            // A new base applies to the current input only when that side is
                            // selected. Both fields are then cleared to "0" (count too), because the digits
                            // already typed may not be valid in the new base.
                            if (tv_top_value.isSelected()) {
                                currentValue = "0"
                                count = 0
                                tv_top_value.setText(currentValue);
                                tv_down_value.setText(currentValue);
                                toUpdateBtnStatus(type)
                            }
                            // Runs even when the changed side is not the selected one. For
                            // example, with top selected, picking a new bottom base recomputes the
                            // bottom text from the unchanged top text.
                            toConvertValue()
                        }
                        "down" -> {
                            tv_down_base.text = type
                            if (tv_down_value.isSelected()) {
                                currentValue = "0"
                                count = 0
                                tv_top_value.setText(currentValue);
                                tv_down_value.setText(currentValue);
                                toUpdateBtnStatus(type)
                            }
                            toConvertValue()
                        }
                    }
                }
            })
        }
        if (null != selectBaseConvertDialog) {
            // Shown only after the listener for this side has been attached.
            selectBaseConvertDialog!!.show()
        }
    }

    /**
     * 按所选进制启用或禁用数字与字母按钮
     */
    private fun toUpdateBtnStatus(s: String) {
        // CALCULATOR index i is the key for digit i and LATTER index i is the key for lattList[i],
        // matching the wiring in initZsData. Disabled keys are dimmed to alpha 0.3, and an unknown
        // label leaves every key as it was.
        val latter = ButtonSet.LATTER
        val calculator = ButtonSet.CALCULATOR
        when (s) {
            "二进制" -> {
                for (i in 0..9) {
                    val btn = calculator.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    // In binary only the 0 and 1 keys stay usable.
                    if (i == 0 || i == 1) {
                        btnText.setEnabled(true)
                        btnText.setAlpha(1.0f)
                    } else {
                        btnText.setEnabled(false)
                        btnText.setAlpha(0.3f)
                    }
                }

                for (i in 0..5) {
                    val btn = latter.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    btnText.setEnabled(false)
                    btnText.alpha = 0.3f
                }
            }
            "八进制" -> {
                for (i in 0..9) {
                    val btn = calculator.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    // In octal only 8 and 9 are disabled, leaving 0 to 7.
                    if (i == 8 || i == 9) {
                        btnText.setEnabled(false)
                        btnText.setAlpha(0.3f)
                    } else {
                        btnText.setEnabled(true)
                        btnText.setAlpha(1.0f)
                    }
                }

                for (i in 0..5) {
                    val btn = latter.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    btnText.setEnabled(false)
                    btnText.setAlpha(0.3f)
                }
            }
            "十进制" -> {
                for (i in 0..9) {
                    val btn = calculator.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    btnText.setEnabled(true)
                    btnText.setAlpha(1.0f)
                }

                for (i in 0..5) {
                    val btn = latter.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    btnText.setEnabled(false)
                    btnText.setAlpha(0.3f)
                }
            }
            "十六进制" -> {
                // Hexadecimal is the only case that enables all ten digits and all six letters.
                for (i in 0..9) {
                    val btn = calculator.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    btnText.setEnabled(true)
                    btnText.setAlpha(1.0f)
                }

                for (i in 0..5) {
                    val btn = latter.buttonIds.get(i)
                    val btnText = findViewById<TextView>(btn)
                    btnText.setEnabled(true)
                    btnText.setAlpha(1.0f)
                }
            }
        }

    }

    override fun initZsData() {
        // Must come before the key listeners so a field is already selected when the first key
        // press arrives.
        setDefaultStatus()
        // The loop index is the digit typed, so CALCULATOR.buttonIds must be ordered 0 to 9.
        for (i in 0..9) {
            val btn = ButtonSet.CALCULATOR.buttonIds.get(i)
            run {
                run { findViewById<TextView>(btn) }.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onDigitBtnClicked(i.toString())
                    }
                })
            }
        }
        // Letter keys append from lattList by the same index used in toUpdateBtnStatus.
        for (i in 0..5) {
            val btn = ButtonSet.LATTER.buttonIds.get(i)
            run {
                run { findViewById<TextView>(btn) }.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onDigitBtnClicked(lattList.get(i))
                    }
                })
            }
        }
        calc_btn_erase.setOnEraseListener(object : CalcEraseButton.OnEraseListener {
            override fun onErase() {
                // A lone "0" has nothing to delete, so the display is only refreshed.
                if ("0" == currentValue) {
                    count = 0
                    updateCurrentValue()
                    return
                }
                // When the character removed is the decimal point, count is reset, so the decimal
                // key can add a point again.
                if (currentValue.endsWith(".")) {
                    count = 0
                }
                // Drops the last character. Erasing the single "7" leaves "", which
                // updateCurrentValue turns back into "0".
                currentValue = currentValue.substring(0, currentValue.length - 1)
                updateCurrentValue()
            }
        })

        // Clears only the typed number and count. The selection and both bases stay as they are.
        calc_btn_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                currentValue = "0"
                count = 0
                updateCurrentValue()
            }
        })

        // A lone "0" is not cleared here, so pressing the decimal key first gives "0.". A second
        // press adds nothing while count is 1.
        calc_btn_decimal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (count == 0) {
                    currentValue += "."
                    count += 1
                }
                updateCurrentValue()
            }
        })


    }

    /**
     * 更新当前操作数字
     */
    private fun updateCurrentValue() {
        // Writes currentValue into whichever field is selected and converts it into the other
        // field. An empty string is stored back as "0" first, so a field never shows blank.
        if (tv_top_value.isSelected()) {
            if (TextUtils.isEmpty(currentValue)) {
                currentValue = "0"
            }
            tv_top_value.setText(currentValue);
            toConvertValue()
        }

        if (tv_down_value.isSelected()) {
            if (TextUtils.isEmpty(currentValue)) {
                currentValue = "0"
            }
            tv_down_value.setText(currentValue);
            toConvertValue()
        }
    }

    // Both fields get the accent color here, and the caller then resets the field that is not
    // selected. Keys are enabled or dimmed for the base label s.
    private fun updateDefault(s: String) {

        tv_top_value.setTextColor(getResources().getColor(R.color.color_4A5BDC))
        tv_down_value.setTextColor(getResources().getColor(R.color.color_4A5BDC))
        toUpdateBtnStatus(s)
    }


}
