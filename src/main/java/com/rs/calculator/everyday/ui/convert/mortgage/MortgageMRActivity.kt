/*
 * Reads the loan form, checks it, and opens MortgageResultMRActivity with a Mortgage holding the
 * entered strings. The loan-type radio group decides which input blocks are shown and which fields
 * are checked and passed on. Both the visibility rule and calculate derive "commercial" and "fund"
 * from the same two button ids.
 */
package com.rs.calculator.everyday.ui.convert.mortgage

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.Mortgage
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_mortgage.*

/**
 * The loan input: commercial, provident fund or both, amounts in 万, rates in percent, years, and
 * the repayment method.
 */
class MortgageMRActivity : BaseMRActivity() {
    override fun setZsLayoutId(): Int = R.layout.activity_mortgage

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "房贷计算"
        iv_back.setOnClickListener { finish() }
        // rb_fund hides the commercial block and rb_bus hides the fund block; any other choice
        // shows both blocks.
        rg_loan_type.setOnCheckedChangeListener { _, checkedId ->
            ll_bus.visibility = if (checkedId == R.id.rb_fund) View.GONE else View.VISIBLE
            ll_fund.visibility = if (checkedId == R.id.rb_bus) View.GONE else View.VISIBLE
        }
        // The calculation runs only through RxUtils.doubleClick on this button.
        RxUtils.doubleClick(bt_calculate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                calculate()
            }
        })
    }

    override fun initZsData() {
    }

    private fun calculate() {
        // Every choice except rb_fund includes a commercial loan, and every choice except rb_bus
        // includes a fund loan, so a third choice means both loans.
        val bus = rg_loan_type.checkedRadioButtonId != R.id.rb_fund
        val fund = rg_loan_type.checkedRadioButtonId != R.id.rb_bus
        // Only the years field and the fields of the blocks in use are checked; fields of a hidden
        // block are ignored.
        val fields = listOfNotNull(
            et_year, if (bus) et_bus_amount else null, if (bus) et_bus_rate else null,
            if (fund) et_fund_amount else null, if (fund) et_fund_rate else null
        )
        // Each checked field must parse as a number greater than 0, so "", "0" and "abc" all stop
        // the calculation with a toast.
        if (fields.any { it.text.toString().toDoubleOrNull()?.takeIf { value -> value > 0 } == null }) {
            Toast.makeText(this, "请输入完整的贷款信息", Toast.LENGTH_SHORT).show()
            return
        }
        // The strings are passed unparsed, and the loan that is not in use is null; rb_bj selects
        // the first repayment method and any other choice selects the second.
        val mortgage = Mortgage(
            if (rg_way.checkedRadioButtonId == R.id.rb_bj) "等额本金" else "等额本息",
            if (bus) et_bus_amount.text.toString() else null,
            if (bus) et_bus_rate.text.toString() else null,
            if (fund) et_fund_amount.text.toString() else null,
            if (fund) et_fund_rate.text.toString() else null,
            et_year.text.toString()
        )
        MortgageResultMRActivity.actionStart(this, mortgage)
    }
}
