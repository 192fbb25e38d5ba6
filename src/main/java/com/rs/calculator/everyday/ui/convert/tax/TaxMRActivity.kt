/*
 * Collects monthly income, a city and the special deductions, then opens TaxSalaryResultMRActivity
 * with a TaxBean. The city spinner and `cities` share one order, so the spinner position picks the
 * city's personal and employer rates. Tapping a deduction toggles isCheck on the shared
 * SpecialItem; calculate sums the amounts of the checked items.
 */
package com.rs.calculator.everyday.ui.convert.tax

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.adapter.MRSpecialItemAdapter
import com.rs.calculator.everyday.bean.SpecialItem
import com.rs.calculator.everyday.bean.TaxBean
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_tax.*

/**
 * The salary input: monthly income, city (its contribution rates) and the special deductions
 * claimed.
 */
class TaxMRActivity : BaseMRActivity() {
    // Read from the raw JSON when the activity is constructed, through CalTaxTools, which uses the
    // application context, so it does not wait for onCreate.
    private val cities = CalTaxTools.getCities()
    // The adapter below gets a copy of this list holding the same item objects, so a toggle made
    // here is what the adapter redraws.
    private val specialItems = listOf(
        SpecialItem("子女教育", 2000), SpecialItem("继续教育", 400), SpecialItem("大病医疗", 0),
        SpecialItem("住房贷款利息", 1000), SpecialItem("住房租金", 1500), SpecialItem("赡养老人", 3000)
    )

    override fun setZsLayoutId(): Int = R.layout.activity_tax

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "个税计算"
        iv_back.setOnClickListener { finish() }
        // The spinner shows the city titles in list order, which lets selectedItemPosition index
        // `cities`.
        sp_city.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cities.map { it.title })
        val adapter = MRSpecialItemAdapter()
        rcv_special.layoutManager = LinearLayoutManager(this)
        rcv_special.adapter = adapter
        adapter.setNewInstance(specialItems.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            specialItems[position].isCheck = !specialItems[position].isCheck
            // Only the tapped row is redrawn.
            adapter.notifyItemChanged(position)
        }
        RxUtils.doubleClick(bt_calculate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                calculate()
            }
        })
    }

    override fun initZsData() {
    }

    private fun calculate() {
        val income = et_income.text.toString()
        // Empty or non-numeric input counts as 0 and is rejected together with zero and negative
        // values.
        if ((income.toDoubleOrNull() ?: 0.0) <= 0) {
            Toast.makeText(this, "请输入税前月收入", Toast.LENGTH_SHORT).show()
            return
        }
        val city = cities[sp_city.selectedItemPosition]
        // Only checked items count; for example, 子女教育 (2000) plus 住房租金 (1500) gives 3500.
        val deduction = specialItems.filter { it.isCheck }.sumBy { it.account }
        // The income is passed as the raw string and the deduction as its decimal text, followed
        // by the city's personal rates and then its employer rates.
        TaxSalaryResultMRActivity.actionStart(
            this, TaxBean(
                income, city.title, deduction.toString(),
                city.personalPension, city.personalTreatment, city.personalUnemployment, city.personalInjury,
                city.personalFertility, city.personalProvidentFund,
                city.unitPension, city.unitTreatment, city.unitUnemployment, city.unitInjury,
                city.unitFertility, city.unitProvidentFund
            )
        )
    }
}
