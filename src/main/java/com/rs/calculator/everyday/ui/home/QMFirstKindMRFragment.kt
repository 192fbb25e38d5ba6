/*
 * Supplies the scientific keypad's function page by wiring ten buttons to one click handler, which
 * turns each press into a key string for the parent calculator's presenter. The presenter and
 * handler are read from the parent on every access, so this page keeps no state of its own and has
 * to sit inside a ScienceCalcMRFragmentZs. Most keys also play sound or vibration feedback. Before
 * a key is dispatched, the handler usually cancels the parent's pending message and sets its
 * shared flag.
 */
package com.rs.calculator.everyday.ui.home

import android.os.Handler
import android.view.View
import android.widget.TextView

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRFragment

import app.calc.core.input.ScienceCalcPresenter
import app.calc.core.input.SoundVibrator

/**
 * The engine and handler are those of the scientific calculator holding this page, so the framework
 * can recreate the page on its own; this fragment only forwards key presses to them.
 */
class QMFirstKindMRFragment : BaseMRFragment(), View.OnClickListener {
    /**
     * The cast runs on each access and throws if the parent is absent or of another type, so these
     * getters work only while the page is attached to that parent.
     */
    private val presenter: ScienceCalcPresenter get() = (parentFragment as ScienceCalcMRFragmentZs).presenter
    private val mHandler: Handler get() = (parentFragment as ScienceCalcMRFragmentZs).handler
    override fun setLayoutResId(): Int {
        return R.layout.qm_fragment_first_kind_layout
    }

    /**
     * requireView throws before the view exists, so this must run after the layout is inflated;
     * each button listed here goes to onClick below.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_capital).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_lg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_power).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_left).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_right).setOnClickListener(this)
    }

    override fun initData() {}
    override fun onClick(v: View) {
        // For every key except the capital key, a pending MESSAGEID message is dropped and
        // currentValue is set to true before the key reaches the presenter; pressing capital
        // leaves both untouched.
        if (v.id != R.id.calc_btn_capital) {
            mHandler.removeMessages(ScienceCalcMRFragmentZs.MESSAGEID)
            ScienceCalcMRFragmentZs.currentValue=(true)
        }
        when (v.id) {
            R.id.calc_btn_sin -> {
                //sin
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("sin")
            }
            R.id.calc_btn_cos -> {
                //cos
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("cos")
            }
            R.id.calc_btn_tan -> {
                //tan
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("tan")
            }
            R.id.calc_btn_cot -> {
                //cot
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("cot")
            }
            // The capital key sends its own label string and, unlike the other keys, plays no
            // feedback.
            R.id.calc_btn_capital -> {
                //大写
                presenter.onKeyPressed("大写")
            }
            R.id.calc_btn_lg -> {
                //lg
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("lg")
            }
            R.id.calc_btn_power -> {
                //^
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("^")
            }
            R.id.calc_btn_prescribe -> {
                //√
                SoundVibrator.playFeedback(100000)
                presenter.onKeyPressed("√")
            }
            // The bracket keys pass a different feedback argument than the function keys above.
            R.id.calc_btn_brackets_left -> {
                //(
                SoundVibrator.playFeedback(300000)
                presenter.onKeyPressed("(")
            }
            R.id.calc_btn_brackets_right -> {
                //)
                SoundVibrator.playFeedback(300000)
                presenter.onKeyPressed(")")
            }
        }
    }
}
