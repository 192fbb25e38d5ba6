package com.rs.calculator.everyday.ui.home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.calc.core.input.HistoryListTypeToken
import app.calc.core.input.ScienceCalcPresenter
import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.History

/**
 * The scientific calculator: the basic keypad plus the function pages (QMFirstKindMRFragment and
 * QMSecondKindMRFragment), the angle unit (the presenter's "Radians" / "degrees") and the inverse
 * functions.
 */
class ScienceCalcMRFragmentZs : QMBasicCalcMRFragment() {
    private var inverse = false
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            if (msg.what == MESSAGEID) currentValue = false
        }
    }

    override fun setLayoutResId(): Int = R.layout.qm_fragment_science_layout

    override val historyKey = "science_history_manager"

    override val historyType: TypeToken<List<History>> = HistoryListTypeToken()

    /** With the inverse key on, sin cos tan cot become sin-1 cos-1 tan-1 cot-1. */
    override fun createPresenter() = object : ScienceCalcPresenter() {
        override fun onKeyPressed(str: String) {
            super.onKeyPressed(if (inverse && str in TRIGONOMETRIC) "$str-1" else str)
        }
    }

    override fun initView() {
        super.initView()
        val pager = requireView().findViewById<ViewPager>(R.id.vp_function)
        pager.adapter = MyAdapter(requireContext(), childFragmentManager, listOf(QMFirstKindMRFragment(), QMSecondKindMRFragment()))
        val angle = requireView().findViewById<TextView>(R.id.tv_angle)
        // The engine's angle unit is shared; a new screen sets it to the unit its label shows.
        presenter.onKeyPressed(presenter.angleUnit)
        angle.text = presenter.angleUnit
        angle.setOnClickListener {
            val next = if (presenter.angleUnit == presenter.radioButtonOneText) presenter.radioButtonTwoText else presenter.radioButtonOneText
            presenter.onKeyPressed(next)
            angle.text = next
        }
        val inverseKey = requireView().findViewById<TextView>(R.id.tv_inverse)
        inverseKey.setOnClickListener {
            inverse = !inverse
            inverseKey.isSelected = inverse
        }
    }

    override fun onClick(v: View) {
        handler.removeMessages(MESSAGEID)
        currentValue = true
        handler.sendEmptyMessageDelayed(MESSAGEID, 3000)
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** The message that ends a run of key presses, 3 s after the last key. */
        const val MESSAGEID = 1001

        /** True while keys are being pressed; false once the run of key presses has ended. */
        @JvmStatic
        var currentValue = false

        private val TRIGONOMETRIC = setOf("sin", "cos", "tan", "cot")
    }
}
