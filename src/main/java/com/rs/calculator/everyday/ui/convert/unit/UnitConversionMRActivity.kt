/*
 * Converts a number typed on an on-screen keypad from one unit to another within a single
 * category, showing the input on top and the result below. The category comes from the "type"
 * intent extra, which picks the title, the default unit pair and which evaluate function runs.
 * Digit, decimal, erase and clear taps go to a CalculatorPresenter, whose onCurrentValue callback
 * writes the top value and then calls toUpdateDownValue. The selected unit names exist only as the
 * text of two TextViews. Results from SelectUnitMRActivity overwrite them, and each evaluate
 * function matches those exact strings, converting into a base unit and then out of it.
 */
package com.rs.calculator.everyday.ui.convert.unit

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.calc.core.input.AreaConverter
import app.calc.core.input.ButtonSet
import app.calc.core.input.CalculatorPresenter
import app.calc.core.input.LengthConverter
import app.calc.core.input.SpeedConverter
import app.calc.core.input.StorageConverter
import app.calc.core.input.TemperatureConverter
import app.calc.core.input.TimeConverter
import app.calc.core.input.VolumeConverter
import app.calc.core.input.WeightConverter
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.UnitBean
import com.rs.calculator.everyday.qm_calculator.CalcEraseButton
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * Screen state lives in views rather than fields: tv_top_value holds the input, tv_top_select and
 * tv_down_select name the units, and tv_down_value shows the result. toUpdateDownValue reads all
 * of them fresh on every call.
 */
class UnitConversionMRActivity : BaseMRActivity() {
    /**
     * Created in initViewZs; every keypad listener reaches it through ?., so a tap made while it
     * is still null does nothing.
     */
    var presenter: CalculatorPresenter? = null
    /**
     * Category code from the intent. Only 4, 6, 7, 8, 9, 10 and 12 have branches here; any other
     * value leaves the layout's labels untouched, and toUpdateDownValue then writes nothing.
     */
    private var type = 0
    /**
     * Integer and fraction digits of the current top value, refreshed in onCurrentValue and read
     * by the digit buttons to cap input length; "12.5" gives "12" and "5", while "12" gives "12"
     * and clears decimalStr.
     */
    private var integerStr = ""
    private var decimalStr = ""

    /**
     * Request codes that tell onActivityResult whether the picked unit belongs to the top label or
     * the bottom label.
     */
    private val REQUEST_CODE_UNIT_TOP = 0x1001
    private val REQUEST_CODE_UNIT_DOWN = 0x1002
    private val caLength = LengthConverter()
    private val caArea = AreaConverter()
    private val caVolume = VolumeConverter()
    private val caTemp = TemperatureConverter()
    private val caSpeed = SpeedConverter()
    private val caTime = TimeConverter()
    private val caWeight = WeightConverter()
    private val caSave = StorageConverter()
    /**
     * Uses the default locale, so formatted results can contain grouping separators; its fraction
     * limit is set to 10 right before each use in toUpdateDownValue.
     */
    private val nbFormat: NumberFormat = NumberFormat.getInstance()
    override fun setZsLayoutId() = R.layout.activity_convert

    /**
     * Sets up the header, the category's default units, the two unit pickers and the presenter
     * whose callback drives every conversion; the keypad buttons are wired separately in
     * initZsData.
     */
    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        // The back icon closes the screen without returning a result.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // A missing extra yields 0, which matches no branch below.
        type = intent.getIntExtra("type", 0)
        // The default names set here must be spelled exactly as the matching evaluate function
        // expects, because later conversions key on this label text; type 9, for example, starts
        // with 摄氏度 on top and 华氏度 below.
        when (type) {
            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "长度换算"
                findViewById<TextView>(R.id.tv_top_select).text = "米"
                findViewById<TextView>(R.id.tv_top_unit).text = "m"
                findViewById<TextView>(R.id.tv_down_select).text = "千米"
                findViewById<TextView>(R.id.tv_down_unit).text = "km"
            }
            7 -> {
                findViewById<TextView>(R.id.tv_title).text = "面积换算"
                findViewById<TextView>(R.id.tv_top_select).text = "平方米"
                findViewById<TextView>(R.id.tv_top_unit).text = "m²"
                findViewById<TextView>(R.id.tv_down_select).text = "平方千米"
                findViewById<TextView>(R.id.tv_down_unit).text = "km²"
            }
            8 -> {
                findViewById<TextView>(R.id.tv_title).text = "体积换算"
                findViewById<TextView>(R.id.tv_top_select).text = "立方米"
                findViewById<TextView>(R.id.tv_top_unit).text = "m³"
                findViewById<TextView>(R.id.tv_down_select).text = "立方分米"
                findViewById<TextView>(R.id.tv_down_unit).text = "dm³"
            }
            9 -> {
                findViewById<TextView>(R.id.tv_title).text = "温度换算"
                findViewById<TextView>(R.id.tv_top_select).text = "摄氏度"
                findViewById<TextView>(R.id.tv_top_unit).text = "°C"
                findViewById<TextView>(R.id.tv_down_select).text = "华氏度"
                findViewById<TextView>(R.id.tv_down_unit).text = "°F"
            }
            10 -> {
                findViewById<TextView>(R.id.tv_title).text = "速度换算"
                findViewById<TextView>(R.id.tv_top_select).text = "米/秒"
                findViewById<TextView>(R.id.tv_top_unit).text = "m/s"
                findViewById<TextView>(R.id.tv_down_select).text = "千米/小时"
                findViewById<TextView>(R.id.tv_down_unit).text = "km/h"
            }
            12 -> {
                findViewById<TextView>(R.id.tv_title).text = "重量换算"
                findViewById<TextView>(R.id.tv_top_select).text = "千克"
                findViewById<TextView>(R.id.tv_top_unit).text = "kg"
                findViewById<TextView>(R.id.tv_down_select).text = "吨"
                findViewById<TextView>(R.id.tv_down_unit).text = "t"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "存储换算"
                findViewById<TextView>(R.id.tv_top_select).text = "字节（BYTE）"
                findViewById<TextView>(R.id.tv_top_unit).text = "B"
                findViewById<TextView>(R.id.tv_down_select).text = "千字节（KB）"
                findViewById<TextView>(R.id.tv_down_unit).text = "KB"
            }
        }

        // Both pickers open SelectUnitMRActivity with the same category; only the request code
        // differs, and onActivityResult uses it to decide which label to overwrite.
        RxUtils.doubleClick(findViewById(R.id.tv_top_select), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(this@UnitConversionMRActivity, SelectUnitMRActivity::class.java)
                intent.putExtra("unitType", type)
                startActivityForResult(intent, REQUEST_CODE_UNIT_TOP)
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_down_select), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(this@UnitConversionMRActivity, SelectUnitMRActivity::class.java)
                intent.putExtra("unitType", type)
                startActivityForResult(intent, REQUEST_CODE_UNIT_DOWN)
            }

        })

        // The presenter holds the number being typed; this screen listens only for its current
        // value.
        presenter = CalculatorPresenter().apply {
            displayListener = object : CalculatorPresenter.DisplayListener {
                // The expression text is not shown on this screen.
                override fun onExpression(text: String?) {

                }

                // Receives the presenter's display text; a null value is ignored, so the previous
                // top and bottom values stay on screen.
                override fun onCurrentValue(text: String?) {
                    if (text != null) {
                        findViewById<TextView>(R.id.tv_top_value).apply {
                            // Commas are stripped so that the text stored in tv_top_value parses
                            // with the BigDecimal constructor in the evaluate functions, which
                            // rejects grouping separators.
                            this.text = text.replace(",", "")
                            val amountStr = findViewById<TextView>(R.id.tv_top_value).text.toString()
                            // indexOf > 0 needs at least one digit before the dot, so text that
                            // starts with a dot stays whole in integerStr; "3.14" gives integerStr
                            // "3" and decimalStr "14".
                            if (amountStr.indexOf(".") > 0) {
                                integerStr = amountStr.substring(0, amountStr.indexOf("."))
                                decimalStr = amountStr.substring(amountStr.indexOf(".") + 1, amountStr.length)
                            } else {
                                integerStr = amountStr
                                decimalStr = ""
                            }
                            // Recomputes the bottom value on every change, so the result follows
                            // the typing without a separate equals step.
                            toUpdateDownValue()
                        }

                    }

                }
            }
        }


    }

    /**
     * Wires the keypad. Digits are length-checked here before they reach the presenter; erase,
     * clear and decimal go straight through.
     */
    override fun initZsData() {
        // Index i of ButtonSet.CALCULATOR.buttonIds is bound to inputDigit(i), so the first ten
        // ids must be the digit buttons in order from 0 to 9.
        for (i in 0..9) {
            findViewById<TextView>(ButtonSet.CALCULATOR.buttonIds[i]).setOnClickListener {
                Log.e("digitBtn ", "integerStr=" + integerStr + "--decimalStr=" + decimalStr)
                // The caps test the last split, taken before the new digit. With a dot, a tap is
                // dropped once the fraction has 10 digits and the integer part has at most 10.
                // Without a dot, a tap is dropped once the integer part has 10 digits. So
                // "1234567890" accepts no more digits, but "1234567890." still accepts ten
                // fraction digits.
                if (findViewById<TextView>(R.id.tv_top_value).text.toString().indexOf(".") > 0) {
                    if (integerStr.length <= 10 && decimalStr.length > 9) {
                        return@setOnClickListener
                    }
                } else if (integerStr.length > 9) {
                    return@setOnClickListener
                }
                presenter?.inputDigit(i)
            }
        }
        // Erase uses CalcEraseButton's OnEraseListener rather than a plain click listener.
        findViewById<CalcEraseButton>(R.id.calc_btn_erase).setOnEraseListener(object : CalcEraseButton.OnEraseListener {
            override fun onErase() {
                presenter?.let {
                    it.erase()
                }
            }
        })

        // Clear and the decimal point go to the presenter without the length checks that apply to
        // digits.
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener {
                presenter?.let {
                    it.clear()
                }

        }

        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener {
            presenter?.let {
                it.inputDecimal()
            }

        }

    }

    /**
     * Applies a unit picked in SelectUnitMRActivity. The returned UnitBean's name replaces the
     * label text that the evaluate functions match on, and its unit fills the symbol beside it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored. Both branches also require RESULT_OK, so a cancelled
        // pick keeps the current units.
        if (data != null) {
            // The extra is read and cast before the request code is checked, so both pickers must
            // return a UnitBean under the key "UnitBean".
            val unitBean = data.getSerializableExtra("UnitBean") as UnitBean
            if (requestCode == REQUEST_CODE_UNIT_TOP && resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_top_select).text = unitBean.name
                findViewById<TextView>(R.id.tv_top_unit).text = unitBean.unit
                // The bottom value is recomputed from the unchanged top input using the new unit
                // pair.
                toUpdateDownValue()
            } else if (requestCode == REQUEST_CODE_UNIT_DOWN && resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_down_select).text = unitBean.name
                findViewById<TextView>(R.id.tv_down_unit).text = unitBean.unit
                toUpdateDownValue()
            }
        }
    }


    /**
     * Converts tv_top_value from the top unit name to the bottom unit name with the category's
     * evaluate function, then writes the formatted result to tv_down_value. For example, with type
     * 6, top 千米, bottom 米 and input "2", the result is 2000, which nbFormat shows as "2,000" in a
     * locale that groups thousands.
     */
    private fun toUpdateDownValue() {
        val amountStr = findViewById<TextView>(R.id.tv_top_value).text.toString()
        var amount: BigDecimal? = null
        // Categories without a branch leave amount null, and the bottom view keeps its previous
        // text.
        when (type) {
            6 -> {
                amount = evaluateLength(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
            7 -> {
                amount = evaluateArea(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
            8 -> {
                amount = evaluateVolume(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
            9 -> {
                amount = evaluateTemperature(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
            10 -> {
                amount = evaluateSpeed(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
            12 -> {
                amount = evaluateWeight(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
            4 -> {
                amount = evaluateSave(
                    findViewById<TextView>(R.id.tv_top_select).text.toString(),
                    findViewById<TextView>(R.id.tv_down_select).text.toString(), amountStr
                )
            }
        }
        if (amount != null) {
            val amount2 = amount.toString()
            var Integer = ""
            var Decimal = ""
            // The result is split at the dot only to count digits, which decides the display
            // format below.
            Integer = amount2.replace(",", "")
            if (Integer.indexOf(".") > 0) {
                // The fraction is cut first because at this point Integer still holds the whole
                // string; reversing the two lines would take the fraction from the already
                // shortened integer text.
                Decimal = Integer.substring(Integer.indexOf(".") + 1, Integer.length)
                Integer = Integer.substring(0, Integer.indexOf("."))
            }
            // Long results go through Double.toString, which rounds to double precision and can
            // switch to E notation; shorter ones use nbFormat with up to 10 fraction digits. Any
            // quotient from the evaluate functions carries 24 fraction digits and so takes the
            // Double path: 1500 米 to 千米 gives 1.500000000000000000000000, shown as "1.5".
            if (Integer.length > 8 || Decimal.length > 10) {
                findViewById<TextView>(R.id.tv_down_value).text = amount.toDouble().toString()
            } else {
                // Set on every call because nbFormat is a shared field; without it, the
                // NumberFormat default of 3 fraction digits would apply.
                nbFormat.maximumFractionDigits = 10
                findViewById<TextView>(R.id.tv_down_value).text = nbFormat.format(amount)
            }

        }
    }

    /**
     * Converts cent from length unit from to unit to through metres. The from branch yields
     * metres, and the to branch turns metres into the target. An unmatched from name leaves the
     * result 0. An unmatched to name leaves it in metres, which is how 米 works as a target. Equal
     * names skip both steps and return cent parsed as is.
     */
    private fun evaluateLength(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        // Every divide passes scale 24 with HALF_UP because BigDecimal.divide without a scale
        // throws ArithmeticException on non-terminating quotients, such as the divisions by 3
        // below; multiplications stay exact. cent must be a plain decimal string, or the
        // BigDecimal constructor throws NumberFormatException.
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to metres, then from metres to the target unit
            when (from) {
                "丈" -> dollar = BigDecimal(cent).multiply(BigDecimal("10")).divide(BigDecimal("3"), 24, RoundingMode.HALF_UP)
                "丝" -> dollar = BigDecimal(cent).divide(BigDecimal("100000"), 24, RoundingMode.HALF_UP)
                "分" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.01")).divide(BigDecimal("3"), 24, RoundingMode.HALF_UP)
                "厘" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.001")).divide(BigDecimal("3"), 24, RoundingMode.HALF_UP)
                "寸" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.1")).divide(BigDecimal("3"), 24, RoundingMode.HALF_UP)
                "尺" -> dollar = BigDecimal(cent).multiply(BigDecimal("1")).divide(BigDecimal("3"), 24, RoundingMode.HALF_UP)
                "毫" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.0001")).divide(BigDecimal("3"), 24, RoundingMode.HALF_UP)
                "码" -> dollar = BigDecimal(cent).divide(BigDecimal("1.09361"), 24, RoundingMode.HALF_UP)
                "米" -> dollar = BigDecimal(cent)
                "里" -> dollar = BigDecimal(cent).multiply(BigDecimal("500"))
                "光年" -> dollar = BigDecimal(cent).multiply(BigDecimal("9460730472580808"))
                "分米" -> dollar = BigDecimal(cent).divide(BigDecimal("10"), 24, RoundingMode.HALF_UP)
                "公里", "千米" -> dollar = BigDecimal(cent).multiply(BigDecimal("1000"))
                "厘米" -> dollar = BigDecimal(cent).divide(BigDecimal("100"), 24, RoundingMode.HALF_UP)
                "微米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000"), 24, RoundingMode.HALF_UP)
                "弗隆" -> dollar = BigDecimal(cent).multiply(BigDecimal("201.168"))
                "毫米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "海里" -> dollar = BigDecimal(cent).multiply(BigDecimal("1852"))
                "皮米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000000000"), 24, RoundingMode.HALF_UP)
                "纳米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000000"), 24, RoundingMode.HALF_UP)
                "英寸" -> dollar = BigDecimal(cent).divide(BigDecimal("39.3701"), 24, RoundingMode.HALF_UP)
                "英寻" -> dollar = BigDecimal(cent).multiply(BigDecimal("1.8288"))
                "英尺" -> dollar = BigDecimal(cent).divide(BigDecimal("3.28084"), 24, RoundingMode.HALF_UP)
                "英里" -> dollar = BigDecimal(cent).divide(BigDecimal("0.000621371"), 24, RoundingMode.HALF_UP)
                "天文单位" -> dollar = BigDecimal(cent).multiply(BigDecimal("149600000000"))
                "月球距离" -> dollar = BigDecimal(cent).multiply(BigDecimal("384401010"))
            }
            // Example: 3 丈 is 3 × 10 / 3 = 10 metres, and 10 metres to 尺 is 10 × 3 = 30.
            when (to) {
                "丈" -> dollar = dollar.multiply(BigDecimal("0.3"))
                "丝" -> dollar = dollar.multiply(BigDecimal("100000"))
                "分" -> dollar = dollar.multiply(BigDecimal("300"))
                "厘" -> dollar = dollar.multiply(BigDecimal("3000"))
                "寸" -> dollar = dollar.multiply(BigDecimal("30"))
                "尺" -> dollar = dollar.multiply(BigDecimal("3"))
                "毫" -> dollar = dollar.multiply(BigDecimal("30000"))
                "码" -> dollar = dollar.multiply(BigDecimal("1.09361"))
                "里" -> dollar = dollar.divide(BigDecimal("500"), 24, RoundingMode.HALF_UP)
                "光年" -> dollar = dollar.divide(BigDecimal("9460730472580808"), 24, RoundingMode.HALF_UP)
                "分米" -> dollar = dollar.multiply(BigDecimal("10"))
                "公里", "千米" -> dollar = dollar.divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "厘米" -> dollar = dollar.multiply(BigDecimal("100"))
                "微米" -> dollar = dollar.multiply(BigDecimal("1000000"))
                "弗隆" -> dollar = dollar.divide(BigDecimal("201.168"), 24, RoundingMode.HALF_UP)
                "毫米" -> dollar = dollar.multiply(BigDecimal("1000"))
                "海里" -> dollar = dollar.divide(BigDecimal("1852"), 24, RoundingMode.HALF_UP)
                "皮米" -> dollar = dollar.multiply(BigDecimal("1000000000000"))
                "纳米" -> dollar = dollar.multiply(BigDecimal("1000000000"))
                "英寸" -> dollar = dollar.multiply(BigDecimal("39.3701"))
                "英寻" -> dollar = dollar.divide(BigDecimal("1.8288"), 24, RoundingMode.HALF_UP)
                "英尺" -> dollar = dollar.multiply(BigDecimal("3.28084"))
                "英里" -> dollar = dollar.multiply(BigDecimal("0.000621371"))
                "天文单位" -> dollar = dollar.divide(BigDecimal("149600000000"), 24, RoundingMode.HALF_UP)
                "月球距离" -> dollar = dollar.divide(BigDecimal("384401010"), 24, RoundingMode.HALF_UP)
            }
        }
        // When either step divides, the result has at least 24 fraction digits, trailing zeros
        // included, which sends toUpdateDownValue down its Double path.
        return dollar
    }

    /**
     * Same two-step scheme with kilograms as the base; an unmatched from name gives 0, and 千克 as a
     * target needs no to branch.
     */
    private fun evaluateWeight(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to kilograms, then from kilograms to the target unit
            when (from) {
                "两" -> dollar = BigDecimal(cent).divide(BigDecimal("20"), 24, RoundingMode.HALF_UP)
                "克" -> dollar = BigDecimal(cent).divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "吨" -> dollar = BigDecimal(cent).multiply(BigDecimal("1000"))
                "担" -> dollar = BigDecimal(cent).multiply(BigDecimal("50"))
                "斤" -> dollar = BigDecimal(cent).divide(BigDecimal("2"), 24, RoundingMode.HALF_UP)
                "磅" -> dollar = BigDecimal(cent).divide(BigDecimal("2.2046226"), 24, RoundingMode.HALF_UP)
                "钱" -> dollar = BigDecimal(cent).divide(BigDecimal("200"), 24, RoundingMode.HALF_UP)
                "克拉" -> dollar = BigDecimal(cent).divide(BigDecimal("5000"), 24, RoundingMode.HALF_UP)
                "公担" -> dollar = BigDecimal(cent).multiply(BigDecimal("100"))
                "千克" -> dollar = BigDecimal(cent)
                "微克" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000000"), 24, RoundingMode.HALF_UP)
                "打兰" -> dollar = BigDecimal(cent).divide(BigDecimal("564.3833912"), 24, RoundingMode.HALF_UP)
                "格令" -> dollar = BigDecimal(cent).divide(BigDecimal("15432.3583529"), 24, RoundingMode.HALF_UP)
                "毫克" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000"), 24, RoundingMode.HALF_UP)
                "盎司" -> dollar = BigDecimal(cent).divide(BigDecimal("35.2739619"), 24, RoundingMode.HALF_UP)
                "短吨" -> dollar = BigDecimal(cent).multiply(BigDecimal("907.18474"))
                "美担" -> dollar = BigDecimal(cent).multiply(BigDecimal("45.359237"))
                "英担" -> dollar = BigDecimal(cent).multiply(BigDecimal("50.8023454"))
                "英石" -> dollar = BigDecimal(cent).multiply(BigDecimal("6.3502932"))
                "长吨" -> dollar = BigDecimal(cent).multiply(BigDecimal("1016.0469088"))
            }
            // Example: 1 吨 is 1000 kg, and 1000 kg to 斤 is 1000 × 2 = 2000; going back, 2000 斤 to
            // 吨 is 2000 / 2 / 1000 = 1 at scale 24.
            when (to) {
                "两" -> dollar = dollar.multiply(BigDecimal("20"))
                "克" -> dollar = dollar.multiply(BigDecimal("1000"))
                "吨" -> dollar = dollar.divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "担" -> dollar = dollar.divide(BigDecimal("50"), 24, RoundingMode.HALF_UP)
                "斤" -> dollar = dollar.multiply(BigDecimal("2"))
                "磅" -> dollar = dollar.multiply(BigDecimal("2.2046226"))
                "钱" -> dollar = dollar.multiply(BigDecimal("200"))
                "克拉" -> dollar = dollar.multiply(BigDecimal("5000"))
                "公担" -> dollar = dollar.divide(BigDecimal("100"), 24, RoundingMode.HALF_UP)
                "微克" -> dollar = dollar.multiply(BigDecimal("1000000000"))
                "打兰" -> dollar = dollar.multiply(BigDecimal("564.3833912"))
                "格令" -> dollar = dollar.multiply(BigDecimal("15432.3583529"))
                "毫克" -> dollar = dollar.multiply(BigDecimal("1000000"))
                "盎司" -> dollar = dollar.multiply(BigDecimal("35.2739619"))
                "短吨" -> dollar = dollar.divide(BigDecimal("907.18474"), 24, RoundingMode.HALF_UP)
                "美担" -> dollar = dollar.divide(BigDecimal("45.359237"), 24, RoundingMode.HALF_UP)
                "英担" -> dollar = dollar.divide(BigDecimal("50.8023454"), 24, RoundingMode.HALF_UP)
                "英石" -> dollar = dollar.divide(BigDecimal("6.3502932"), 24, RoundingMode.HALF_UP)
                "长吨" -> dollar = dollar.divide(BigDecimal("1016.0469088"), 24, RoundingMode.HALF_UP)
            }
        }
        return dollar
    }

    /**
     * Storage conversion through bytes. The names include the full-width brackets exactly as the
     * labels show them, and 字节（BYTE） as a target needs no to branch.
     */
    private fun evaluateSave(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to bytes, then from bytes to the target unit
            when (from) {
                "兆字节（MB）" -> dollar = BigDecimal(cent).multiply(BigDecimal("1048576"))
                "千字节（KB）" -> dollar = BigDecimal(cent).multiply(BigDecimal("1024"))
                "拍字节（PB）" -> dollar = BigDecimal(cent).multiply(BigDecimal("1125900000000000"))
                "千兆字节（GB）" -> dollar = BigDecimal(cent).multiply(BigDecimal("1073741824"))
                "太字节（TB）" -> dollar = BigDecimal(cent).multiply(BigDecimal("1099511627776"))
                "字节（BYTE）" -> dollar = BigDecimal(cent)
                "比特（BIT）" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.125"))
            }
            // Example: 1 兆字节（MB） is 1048576 bytes, and dividing by 1024 for 千字节（KB） gives 1024
            // followed by 24 zero fraction digits.
            when (to) {
                "兆字节（MB）" -> dollar = dollar.divide(BigDecimal("1048576"), 24, RoundingMode.HALF_UP)
                "千字节（KB）" -> dollar = dollar.divide(BigDecimal("1024"), 24, RoundingMode.HALF_UP)
                "拍字节（PB）" -> dollar = dollar.divide(BigDecimal("1125900000000000"), 24, RoundingMode.HALF_UP)
                "千兆字节（GB）" -> dollar = dollar.divide(BigDecimal("1073741824"), 24, RoundingMode.HALF_UP)
                "太字节（TB）" -> dollar = dollar.divide(BigDecimal("1099511627776"), 24, RoundingMode.HALF_UP)
                "比特（BIT）" -> dollar = dollar.multiply(BigDecimal("8"))
            }
        }
        return dollar
    }

    /**
     * Speed conversion through metres per second; 米/秒 as a target needs no to branch.
     */
    private fun evaluateSpeed(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to metres per second, then to the target unit
            when (from) {
                "千米/小时" -> dollar = BigDecimal(cent).divide(BigDecimal("3.6"), 24, RoundingMode.HALF_UP)
                "光速" -> dollar = BigDecimal(cent).multiply(BigDecimal("299792458"))
                "马赫" -> dollar = BigDecimal(cent).multiply(BigDecimal("340.3"))
                "米/秒" -> dollar = BigDecimal(cent)
                "千米/分" -> dollar = BigDecimal(cent).divide(BigDecimal("0.06"), 24, RoundingMode.HALF_UP)
                "千米/秒" -> dollar = BigDecimal(cent).multiply(BigDecimal("1000"))
                "英寸/秒" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.0254"))
                "英尺/秒" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.3048"))
                "海里/小时" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.514444"))
                "英里/小时" -> dollar = BigDecimal(cent).multiply(BigDecimal("0.44704"))
            }
            // Example: 36 千米/小时 is 36 / 3.6 = 10 m/s, and 10 m/s to 英尺/秒 is 10 / 0.3048, about
            // 32.8084.
            when (to) {
                "千米/小时" -> dollar = dollar.multiply(BigDecimal("3.6"))
                "光速" -> dollar = dollar.divide(BigDecimal("299792458"), 24, RoundingMode.HALF_UP)
                "马赫" -> dollar = dollar.divide(BigDecimal("340.3"), 24, RoundingMode.HALF_UP)
                "千米/分" -> dollar = dollar.multiply(BigDecimal("0.06"))
                "千米/秒" -> dollar = dollar.divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "英寸/秒" -> dollar = dollar.divide(BigDecimal("0.0254"), 24, RoundingMode.HALF_UP)
                "英尺/秒" -> dollar = dollar.divide(BigDecimal("0.3048"), 24, RoundingMode.HALF_UP)
                "海里/小时" -> dollar = dollar.divide(BigDecimal("0.514444"), 24, RoundingMode.HALF_UP)
                "英里/小时" -> dollar = dollar.divide(BigDecimal("0.44704"), 24, RoundingMode.HALF_UP)
            }
        }
        return dollar
    }

    /**
     * Temperature conversion through kelvin. Several branches add or subtract an offset as well as
     * scaling, so the order of operations in each line matters. 开尔文 as a target needs no to
     * branch.
     */
    private fun evaluateTemperature(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to kelvin, then from kelvin to the target unit
            when (from) {
                "兰氏度" -> dollar = BigDecimal(cent).multiply(BigDecimal("5")).divide(BigDecimal("9"), 24, RoundingMode.HALF_UP)
                "列氏度" -> dollar = (BigDecimal(cent).multiply(BigDecimal("1.25"))).add(BigDecimal("273.15"))
                "华氏度" -> dollar = (BigDecimal(cent).add(BigDecimal("459.67"))).multiply(BigDecimal("5")).divide(BigDecimal("9"), 24, RoundingMode.HALF_UP)
                "开尔文" -> dollar = BigDecimal(cent)
                "摄氏度" -> dollar = BigDecimal(cent).add(BigDecimal("273.15"))
            }
            // Example: 100 摄氏度 is 373.15 K; to 华氏度 that becomes 373.15 × 9 / 5 = 671.67, and
            // subtracting 459.67 gives 212.
            when (to) {
                "兰氏度" -> dollar = dollar.multiply(BigDecimal("9")).divide(BigDecimal("5"), 24, RoundingMode.HALF_UP)
                "列氏度" -> dollar = (dollar.subtract(BigDecimal("273.15"))).divide(BigDecimal("1.25"), 24, RoundingMode.HALF_UP)
                "华氏度" -> dollar = (dollar.multiply(BigDecimal("9")).divide(BigDecimal("5"), 24, RoundingMode.HALF_UP)).subtract(BigDecimal("459.67"))
                "摄氏度" -> dollar = dollar.subtract(BigDecimal("273.15"))
            }
        }
        return dollar
    }

    /**
     * Time conversion through seconds, with a year counted as 31536000 seconds, which is 365 days
     * of 86400; 秒 as a target needs no to branch.
     */
    private fun evaluateTime(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to seconds, then from seconds to the target unit
            when (from) {
                "分" -> dollar = BigDecimal(cent).multiply(BigDecimal("60"))
                "周" -> dollar = BigDecimal(cent).multiply(BigDecimal("604800"))
                "天" -> dollar = BigDecimal(cent).multiply(BigDecimal("86400"))
                "年" -> dollar = BigDecimal(cent).multiply(BigDecimal("31536000"))
                "秒" -> dollar = BigDecimal(cent)
                "小时" -> dollar = BigDecimal(cent).multiply(BigDecimal("3600"))
                "微秒" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000"), 24, RoundingMode.HALF_UP)
                "毫秒" -> dollar = BigDecimal(cent).divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "皮秒" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000000000"), 24, RoundingMode.HALF_UP)
            }
            // Example: 1 天 is 86400 seconds, and 86400 / 3600 gives 24 小时 at scale 24.
            when (to) {
                "分" -> dollar = dollar.divide(BigDecimal("60"), 24, RoundingMode.HALF_UP)
                "周" -> dollar = dollar.divide(BigDecimal("604800"), 24, RoundingMode.HALF_UP)
                "天" -> dollar = dollar.divide(BigDecimal("86400"), 24, RoundingMode.HALF_UP)
                "年" -> dollar = dollar.divide(BigDecimal("31536000"), 24, RoundingMode.HALF_UP)
                "小时" -> dollar = dollar.divide(BigDecimal("3600"), 24, RoundingMode.HALF_UP)
                "微秒" -> dollar = dollar.multiply(BigDecimal("1000000"))
                "毫秒" -> dollar = dollar.multiply(BigDecimal("1000"))
                "皮秒" -> dollar = dollar.multiply(BigDecimal("1000000000000"))
            }
        }
        return dollar
    }

    /**
     * Area conversion through square metres. 平方公里 and 平方千米 share a branch, so either label
     * spelling works, and 平方米 as a target needs no to branch.
     */
    private fun evaluateArea(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to square metres, then from square metres to the target unit
            when (from) {
                "亩" -> dollar = BigDecimal(cent).multiply(BigDecimal("666.6666667"))
                "顷" -> dollar = BigDecimal(cent).multiply(BigDecimal("66666.6666667"))
                "公亩" -> dollar = BigDecimal(cent).multiply(BigDecimal("100"))
                "公顷" -> dollar = BigDecimal(cent).multiply(BigDecimal("10000"))
                "英亩" -> dollar = BigDecimal(cent).multiply(BigDecimal("4046.8564224"))
                "平方寸" -> dollar = BigDecimal(cent).divide(BigDecimal("900"), 24, RoundingMode.HALF_UP)
                "平方尺" -> dollar = BigDecimal(cent).divide(BigDecimal("9"), 24, RoundingMode.HALF_UP)
                "平方码" -> dollar = BigDecimal(cent).divide(BigDecimal("1.19599"), 24, RoundingMode.HALF_UP)
                "平方竿" -> dollar = BigDecimal(cent).multiply(BigDecimal("25.2928526"))
                "平方米" -> dollar = BigDecimal(cent)
                "平方分米" -> dollar = BigDecimal(cent).divide(BigDecimal("100"), 24, RoundingMode.HALF_UP)
                "平方公里", "平方千米" -> dollar = BigDecimal(cent).multiply(BigDecimal("1000000"))
                "平方厘米" -> dollar = BigDecimal(cent).divide(BigDecimal("10000"), 24, RoundingMode.HALF_UP)
                "平方微米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000000000"), 24, RoundingMode.HALF_UP)
                "平方毫米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000"), 24, RoundingMode.HALF_UP)
                "平方英寸" -> dollar = BigDecimal(cent).divide(BigDecimal("1550.0031"), 24, RoundingMode.HALF_UP)
                "平方英尺" -> dollar = BigDecimal(cent).divide(BigDecimal("10.7639104"), 24, RoundingMode.HALF_UP)
                "平方英里" -> dollar = BigDecimal(cent).multiply(BigDecimal("2589988.110336"))
             }
            // Example: 1 公顷 is 10000 m², and 10000 / 666.6666667 gives 亩 slightly under 15,
            // because 666.6666667 is a little more than 2000 / 3.
            when (to) {
                "亩" -> dollar = dollar.divide(BigDecimal("666.6666667"), 24, RoundingMode.HALF_UP)
                "顷" -> dollar = dollar.divide(BigDecimal("66666.6666667"), 24, RoundingMode.HALF_UP)
                "公亩" -> dollar = dollar.divide(BigDecimal("100"), 24, RoundingMode.HALF_UP)
                "公顷" -> dollar = dollar.divide(BigDecimal("10000"), 24, RoundingMode.HALF_UP)
                "英亩" -> dollar = dollar.divide(BigDecimal("4046.8564224"), 24, RoundingMode.HALF_UP)
                "平方寸" -> dollar = dollar.multiply(BigDecimal("900"))
                "平方尺" -> dollar = dollar.multiply(BigDecimal("9"))
                "平方码" -> dollar = dollar.multiply(BigDecimal("1.19599"))
                "平方竿" -> dollar = dollar.divide(BigDecimal("25.2928526"), 24, RoundingMode.HALF_UP)
                "平方分米" -> dollar = dollar.multiply(BigDecimal("100"))
                "平方公里", "平方千米" -> dollar = dollar.divide(BigDecimal("1000000"), 24, RoundingMode.HALF_UP)
                "平方厘米" -> dollar = dollar.multiply(BigDecimal("10000"))
                "平方微米" -> dollar = dollar.multiply(BigDecimal("1000000000000"))
                "平方毫米" -> dollar = dollar.multiply(BigDecimal("1000000"))
                "平方英寸" -> dollar = dollar.multiply(BigDecimal("1550.0031"))
                "平方英尺" -> dollar = dollar.multiply(BigDecimal("10.7639104"))
                "平方英里" -> dollar = dollar.divide(BigDecimal("2589988.110336"), 24, RoundingMode.HALF_UP)
            }
        }
        return dollar
    }

    /**
     * Volume conversion through cubic metres. 升 shares a branch with 立方分米, and 毫升 shares one with
     * 立方厘米; 立方米 as a target needs no to branch.
     */
    private fun evaluateVolume(from: String, to: String, cent: String): BigDecimal {
        var dollar = BigDecimal.ZERO
        if (from == to) {
            dollar = BigDecimal(cent)
        } else {
            // convert to cubic metres, then from cubic metres to the target unit
            when (from) {
                "升", "立方分米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000"), 24, RoundingMode.HALF_UP)
                "分升" -> dollar = BigDecimal(cent).divide(BigDecimal("10000"), 24, RoundingMode.HALF_UP)
                "公石" -> dollar = BigDecimal(cent).divide(BigDecimal("10"), 24, RoundingMode.HALF_UP)
                "厘升" -> dollar = BigDecimal(cent).divide(BigDecimal("100000"), 24, RoundingMode.HALF_UP)
                "毫升", "立方厘米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000"), 24, RoundingMode.HALF_UP)
                "亩英尺" -> dollar = BigDecimal(cent).multiply(BigDecimal("1234"))
                "立方码" -> dollar = BigDecimal(cent).divide(BigDecimal("1.3079528"), 24, RoundingMode.HALF_UP)
                "立方米" -> dollar = BigDecimal(cent)
                "英制液体盎司" -> dollar = BigDecimal(cent).divide(BigDecimal("35198.873636"), 24, RoundingMode.HALF_UP)
                "立方毫米" -> dollar = BigDecimal(cent).divide(BigDecimal("1000000000"), 24, RoundingMode.HALF_UP)
                "立方英寸" -> dollar = BigDecimal(cent).divide(BigDecimal("61023.8445022"), 24, RoundingMode.HALF_UP)
                "立方英尺" -> dollar = BigDecimal(cent).divide(BigDecimal("35.3147248"), 24, RoundingMode.HALF_UP)
                "美制加仑" -> dollar = BigDecimal(cent).divide(BigDecimal("264.1720524"), 24, RoundingMode.HALF_UP)
                "英制加仑" -> dollar = BigDecimal(cent).divide(BigDecimal("219.9691573"), 24, RoundingMode.HALF_UP)
                "美制液体盎司" -> dollar = BigDecimal(cent).divide(BigDecimal("33818.0588434"), 24, RoundingMode.HALF_UP)
             }
            // Example: 2 升 is 2 / 1000 = 0.002 m³ at scale 24, and multiplying by 1000000 for 毫升
            // gives 2000, still at scale 24, which toUpdateDownValue shows as "2000.0" through
            // Double.
            when (to) {
                "升", "立方分米" -> dollar = dollar.multiply(BigDecimal("1000"))
                "分升" -> dollar = dollar.multiply(BigDecimal("10000"))
                "公石" -> dollar = dollar.multiply(BigDecimal("10"))
                "厘升" -> dollar = dollar.multiply(BigDecimal("100000"))
                "毫升", "立方厘米" -> dollar = dollar.multiply(BigDecimal("1000000"))
                "亩英尺" -> dollar = dollar.divide(BigDecimal("1234"), 24, RoundingMode.HALF_UP)
                "立方码" -> dollar = dollar.multiply(BigDecimal("1.3079528"))
                "英制液体盎司" -> dollar = dollar.multiply(BigDecimal("35198.873636"))
                "立方毫米" -> dollar = dollar.multiply(BigDecimal("1000000000"))
                "立方英寸" -> dollar = dollar.multiply(BigDecimal("61023.8445022"))
                "立方英尺" -> dollar = dollar.multiply(BigDecimal("35.3147248"))
                "美制加仑" -> dollar = dollar.multiply(BigDecimal("264.1720524"))
                "英制加仑" -> dollar = dollar.multiply(BigDecimal("219.9691573"))
                "美制液体盎司" -> dollar = dollar.multiply(BigDecimal("33818.0588434"))
            }
        }
        return dollar
    }
}
