/*
 * Wires each key view to ScienceCalcPresenter and shows the presenter's callbacks in two text
 * views. onClick looks up the view id in KEYS, plays that key's feedback sound, and sends C and ⌫
 * to clearOrDel and every other key to onKeyPressed. Each "=" result is appended, with the
 * expression, to a JSON list stored in MMKV under historyKey. historyKey, historyType and
 * createPresenter are open, so a subclass keeps its own history and presenter while reusing this
 * wiring.
 */
package com.rs.calculator.everyday.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.calc.core.input.HistoryListToken
import app.calc.core.input.ScienceCalcPresenter
import app.calc.core.input.SoundVibrator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.History
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.ui.convert.amount.CapitalizedAmountMRActivity
import com.rs.calculator.everyday.util.MmkvUtil

/**
 * The basic calculator: digits, point, + − × ÷, %, +/-, C, ⌫ and =, driving ScienceCalcPresenter.
 * Each key plays its sound; each result is added to the history kept in MMKV.
 */
open class QMBasicCalcMRFragment : BaseMRFragment(), View.OnClickListener {
    /**
     * Set in initView before any key listener is attached, so onClick always finds it initialised.
     */
    lateinit var presenter: ScienceCalcPresenter

    override fun setLayoutResId(): Int = R.layout.qm_fragment_basic_layout

    /** The MMKV key of this calculator's history. */
    open val historyKey = "basic_history_manager"

    /**
     * The Gson type used to read the stored history back as a list of History.
     */
    open val historyType: TypeToken<List<History>> = HistoryListToken()

    /**
     * Called once per initView; a subclass overrides it to change how keys reach the engine.
     */
    open fun createPresenter() = ScienceCalcPresenter()

    override fun initView() {
        presenter = createPresenter()
        val current = requireView().findViewById<TextView>(R.id.tv_current)
        val expression = requireView().findViewById<TextView>(R.id.tv_expression)
        presenter.listener = object : ScienceCalcPresenter.CalculatorListener {
            override fun onCurrentValue(value: String) {
                current.text = value
            }

            override fun onExpression(expr: String) {
                expression.text = expr
            }

            override fun onEqualResult(result: String) {
                // The presenter's current expression is read when the result arrives and stored
                // with it.
                addHistory(History(presenter.expression, result))
            }

            override fun onFunctionCapital() {
                // The capital-amount function opens its own activity.
                startActivity(Intent(requireContext(), CapitalizedAmountMRActivity::class.java))
            }
        }
        // Every id in KEYS must exist in the layout, including a subclass's layout, or
        // findViewById fails here.
        for (id in KEYS.keys) requireView().findViewById<View>(id).setOnClickListener(this)
    }

    override fun initData() {}

    override fun onClick(v: View) {
        // Only views registered from KEYS call this, so getValue finds each id.
        val (sound, key) = KEYS.getValue(v.id)
        // The first element of the pair goes to SoundVibrator unchanged; it is a string for digits
        // and the point and an Int for the other keys.
        SoundVibrator.playFeedback(sound)
        when (key) {
            "C" -> presenter.clearOrDel(presenter.deleteKeyCode)
            "⌫" -> presenter.clearOrDel(presenter.backSpaceKeyCode)
            else -> presenter.onKeyPressed(key)
        }
    }

    /**
     * An empty stored string means no history yet, which gives an empty list.
     */
    fun history(): MutableList<History> {
        val json = MmkvUtil.getString(historyKey)
        return if (json.isEmpty()) ArrayList() else Gson().fromJson<List<History>>(json, historyType.type).toMutableList()
    }

    /**
     * The whole list is read, appended to and written back as JSON on each result.
     */
    private fun addHistory(item: History) {
        val list = history()
        list.add(item)
        MmkvUtil.set(historyKey, Gson().toJson(list))
    }

    companion object {
        /** Key view id to its sound key and the presenter's key. */
        val KEYS: Map<Int, Pair<Any, String>> = mapOf(
            R.id.btn_num_0 to ("0" to "0"), R.id.btn_num_1 to ("1" to "1"), R.id.btn_num_2 to ("2" to "2"),
            R.id.btn_num_3 to ("3" to "3"), R.id.btn_num_4 to ("4" to "4"), R.id.btn_num_5 to ("5" to "5"),
            R.id.btn_num_6 to ("6" to "6"), R.id.btn_num_7 to ("7" to "7"), R.id.btn_num_8 to ("8" to "8"),
            R.id.btn_num_9 to ("9" to "9"), R.id.calc_btn_decimal to ("." to "."),
            R.id.calc_btn_add to (R.id.calc_btn_add to "+"), R.id.calc_btn_subtract to (R.id.calc_btn_subtract to "-"),
            R.id.calc_btn_multiply to (R.id.calc_btn_multiply to "×"), R.id.calc_btn_divide to (R.id.calc_btn_divide to "÷"),
            R.id.calc_btn_equal to (R.id.calc_btn_equal to "="), R.id.calc_btn_clear to (R.id.calc_btn_clear to "C"),
            R.id.calc_btn_erase to (R.id.calc_btn_erase to "⌫"), R.id.calc_btn_percent to (200000 to "%"),
            R.id.calc_btn_sign to ("-" to "+/-")
        )
    }
}
