/*
 * A page of function keys that owns no engine: each tap is forwarded to the presenter and handler
 * of the ScienceCalcMRFragmentZs that hosts it. The fragment must be a child of that class,
 * because both getters cast parentFragment on every access. Before forwarding, a tap cancels the
 * pending end-of-run message and marks a key run as active.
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
 * The second page of function keys. Like QMFirstKindMRFragment, the engine and handler are those of
 * the scientific calculator holding this page; this fragment only forwards key presses to them.
 */
class QMSecondKindMRFragment : BaseMRFragment(), View.OnClickListener {
    /**
     * Read on every access, so the parent's current presenter is always used, including its
     * inverse-trig mapping.
     */
    private val presenter: ScienceCalcPresenter get() = (parentFragment as ScienceCalcMRFragmentZs).presenter
    private val mHandler: Handler get() = (parentFragment as ScienceCalcMRFragmentZs).handler
    override fun setLayoutResId(): Int {
        return R.layout.qm_fragment_second_kind_layout
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.calc_btn_ln).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_pi).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_e).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_factorial).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_mod).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cube_root).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_square).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cube).setOnClickListener(this)
    }

    override fun initData() {}
    override fun onClick(v: View) {
        // The pending end-of-run message is removed and currentValue is set, but no new delayed
        // message is posted, so currentValue stays true until a key on the parent posts one.
        mHandler.removeMessages(ScienceCalcMRFragmentZs.MESSAGEID)
        ScienceCalcMRFragmentZs.currentValue=(true)
        // All keys on this page play the same feedback.
        SoundVibrator.playFeedback(100000)
        when (v.id) {
            // None of these key texts is in the parent's trigonometric set, so the inverse key
            // does not alter them.
            R.id.calc_btn_ln -> presenter.onKeyPressed("ln")
            R.id.calc_btn_pi -> presenter.onKeyPressed("π")
            R.id.calc_btn_e -> presenter.onKeyPressed("e")
            R.id.calc_btn_factorial -> presenter.onKeyPressed("!")
            R.id.calc_btn_mod -> presenter.onKeyPressed("mod")
            R.id.calc_btn_cube_root -> presenter.onKeyPressed("3√")
            R.id.calc_btn_square -> presenter.onKeyPressed("x2")
            R.id.calc_btn_cube -> presenter.onKeyPressed("x3")
        }
    }
}
