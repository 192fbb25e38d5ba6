/*
 * Shows the breakdown of a monthly salary calculation for a TaxBean handed over by actionStart
 * through a companion field. initZsData reads the personal and employer rate strings from the bean
 * as percentages and applies them to the values CalTaxTools returns for the pre-tax income and
 * city. It fills the per-item rows and the totals from these. The monthly taxable amount is
 * multiplied by twelve, run through taxAwards' bracket table and divided back by twelve. Personal
 * deductions plus that tax are subtracted from the pre-tax income to give take-home pay, while
 * initViewZs only sets up the title bar and back button.
 */
package com.rs.calculator.everyday.ui.convert.tax

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.TaxBean
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil
import java.math.BigDecimal

/**
 * Every figure is computed once in initZsData from the bean as it is then; nothing on the screen
 * updates if the bean changes afterwards.
 */
class TaxSalaryResultMRActivity : BaseMRActivity() {

    companion object {
        /**
         * The bean is held in a static field rather than put in the Intent, so it must be set
         * through actionStart before the activity starts. If the process is recreated while this
         * screen is showing, the field is null and the screen closes.
         */
        private var taxBean: TaxBean? = null
        /**
         * Stores the bean before starting, so the activity reads whichever bean was passed most
         * recently; the reference stays in the companion after the screen finishes until the next
         * call replaces it.
         */
        fun actionStart(activity: Activity, taxBean: TaxBean) {
            this.taxBean = taxBean
            val intent = Intent(activity, TaxSalaryResultMRActivity::class.java)
            activity.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewZs(savedInstanceState: Bundle?) {
        val titleRoot = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, titleRoot)
        StatusBarUtil.darkMode(this, true)

        val titleBarTv = findViewById<TextView>(R.id.tv_title)
        titleBarTv.text = "工资计算结果"

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // The back arrow only finishes; no result is returned to the caller.
        ivBack.setOnClickListener { finish() }
    }

    override fun setZsLayoutId(): Int {
        return R.layout.activity_tax_salary_result
    }

    @SuppressLint("SetTextI18n")
    override fun initZsData() {
        if (taxBean == null) {
            finish()
            return
        }
        // Requires preTaxIncome to be numeric, since the BigDecimal constructor throws otherwise;
        // it is rounded half-up to two places, e.g. 20000 becomes 20000.00, and every later result
        // subtracts from this value.
        val honestSalary = BigDecimal(taxBean!!.preTaxIncome).setScale(2, BigDecimal.ROUND_HALF_UP)//税前收入

        val personalPension =
            if (taxBean?.personalPension.isNullOrEmpty()) 0.0 else taxBean?.personalPension!!.toDouble()//个人养老保险百分比
        val personalTreatment =
            if (taxBean?.personalTreatment.isNullOrEmpty()) 0.0 else taxBean?.personalTreatment!!.toDouble() //个人医疗保险百分比
        val personalUnemployment =
            if (taxBean?.personalUnemployment.isNullOrEmpty()) 0.0 else taxBean?.personalUnemployment!!.toDouble() //个人失业保险百分比
        val personalInjury =
            if (taxBean?.personalInjury.isNullOrEmpty()) 0.0 else taxBean?.personalInjury!!.toDouble() //个人工伤保险百分比
        val personalFertility =
            if (taxBean?.personalFertility.isNullOrEmpty()) 0.0 else taxBean?.personalFertility!!.toDouble() //个人生育保险百分比
        // The base handed to CalTaxTools is the unrounded pre-tax income as a double, not
        // honestSalary.
        val agreementBase = if (taxBean?.preTaxIncome.isNullOrEmpty()) 0.0 else taxBean?.preTaxIncome!!.toDouble()//五金保险基数
        val personalProvidentFund =
            if (taxBean?.personalProvidentFund.isNullOrEmpty()) 0.0 else taxBean?.personalProvidentFund!!.toDouble() //个人公积金百分比

        findViewById<TextView>(R.id.tv_preTaxIncome).text = "${honestSalary}"

        //个人五金社保汇总
        val total_personal_social_security: Double =
            CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * ((personalPension + personalTreatment + personalUnemployment + personalInjury + personalFertility) * 0.01)
        // The five personal rates are summed first and applied once, e.g. rates 8, 2, 0.5, 0 and 0
        // on a CalTaxTools result of 10000 give 10000 × 0.105 = 1050.00.
        val tv_total_social_security_personal = findViewById<TextView>(R.id.tv_total_personal_social_security)
        tv_total_social_security_personal.text = String.format("%.2f",total_personal_social_security)

        //应公积金汇总个人列
        val total_personal_provident_fund: Double = CalTaxTools.getProvidentFund(agreementBase, taxBean!!.city) * (personalProvidentFund * 0.01)
        findViewById<TextView>(R.id.tv_total_personal_provident_fund).text = String.format("%.2f",total_personal_provident_fund)

        // BigDecimal built from a Double keeps the double's exact binary value, so these amounts
        // can carry many digits; they stay unrounded through the tax and take-home sums until
        // setScale at display.
        val personalSecurity = BigDecimal(total_personal_social_security)//个人五金保险
        val personalFund = BigDecimal(total_personal_provident_fund)//个人公积金
        val totalDeduction = BigDecimal(taxBean!!.specialItem) //专项扣除合计
        // Fixed monthly threshold; it is not taken from the bean or the city.
        val threshold = BigDecimal(5000) //扣除起征点
        // Taxable amount = pre-tax income minus personal five-insurance, personal provident fund,
        // the special deduction and the 5000 threshold. Example: 20000 - 1500 - 1000 - 2000 - 5000
        // = 10500. taxAwards takes it annualised (times 12), and the tax is a twelfth of its result.
        val unallocated = honestSalary.subtract(personalSecurity).subtract(personalFund).subtract(totalDeduction).subtract(threshold)//待插入个税列

        //个人所得税
        var incometax: BigDecimal
        // A zero or negative taxable amount gives zero tax, which also keeps negative values out
        // of taxAwards, whose 3% branch would otherwise return a negative tax.
        if (unallocated.toDouble() <= 0) {
            incometax = BigDecimal.ZERO
        } else {
            // Continuing the example above: 10500 × 12 = 126000 falls in the 10% bracket, 12600 −
            // 2520 = 10080, and 10080 / 12 = 840.00, already at scale 2.
            incometax = taxAwards(unallocated.multiply(BigDecimal(12))).divide(BigDecimal(12), 2, BigDecimal.ROUND_HALF_UP)//个税计算结果
        }
        findViewById<TextView>(R.id.tv_incomeTax).text =
            incometax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        // Personal total is five insurance plus provident fund plus tax; with the example, 1500 +
        // 1000 + 840 = 3340.00.
        val personalTax = personalSecurity.add(personalFund).add(incometax)//个人计税总计
        findViewById<TextView>(R.id.tv_personal_amount).text =
            personalTax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        // The special deduction and threshold only lower the taxable amount and are not subtracted
        // here; the example gives 20000 − 3340 = 16660.00.
        val handSalary = honestSalary.subtract(personalTax) //到手工资
        findViewById<TextView>(R.id.tv_hand_salary).text =
            handSalary.setScale(2, BigDecimal.ROUND_HALF_UP).toString()


        val unitPension =
            if (taxBean?.unitPension.isNullOrEmpty()) 0.0 else taxBean?.unitPension!!.toDouble()//单位养老保险百分比
        val unitMedical =
            if (taxBean?.unitTreatment.isNullOrEmpty()) 0.0 else taxBean?.unitTreatment!!.toDouble() //单位医疗保险百分比
        val unitUnemployment =
            if (taxBean?.unitUnemployment.isNullOrEmpty()) 0.0 else taxBean?.unitUnemployment!!.toDouble() //单位失业保险百分比
        val unitInjury =
            if (taxBean?.unitInjury.isNullOrEmpty()) 0.0 else taxBean?.unitInjury!!.toDouble() //单位工伤保险百分比
        val unitFertility =
            if (taxBean?.unitFertility.isNullOrEmpty()) 0.0 else taxBean?.unitFertility!!.toDouble() //单位生育保险百分比

        val unitProvidentFund =
            if (taxBean?.unitProvidentFund.isNullOrEmpty()) 0.0 else taxBean?.unitProvidentFund!!.toDouble() //单位公积金百分比

        //单位资金汇总包含：单位五金保险合计列，单位公积金列合计；
        val unitSecurity = CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * ((unitPension + unitMedical + unitUnemployment + unitInjury + unitFertility)* 0.01)
        // unitFund adds unitSecurity to the employer provident fund, so tv_unit_amount shows the
        // whole employer contribution.
        val unitFund = (CalTaxTools.getProvidentFund(agreementBase, taxBean!!.city) * (unitProvidentFund * 0.01)) + unitSecurity
        findViewById<TextView>(R.id.tv_unit_amount).text = String.format("%.2f",unitFund)

        // Each row calls CalTaxTools again with the same arguments and is rounded on its own, so
        // the rows can add up to a cent away from the totals, which are rounded once.
        findViewById<TextView>(R.id.tv_personal_pension).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (personalPension * 0.01))+""//P1=实际的五金保险基数 * 百分比
        findViewById<TextView>(R.id.tv_unit_pension).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (unitPension * 0.01))+""//R1=实际的五金保险基数 * 百分比

        findViewById<TextView>(R.id.tv_personal_treatment).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (personalTreatment * 0.01))+""//P2=实际的五金保险基数 * 百分比
        findViewById<TextView>(R.id.tv_unit_treatment).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (unitMedical * 0.01))+""//R2=实际的五金保险基数 * 百分比

        findViewById<TextView>(R.id.tv_personal_unemployment).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (personalUnemployment * 0.01))+""//P3=实际的五金保险基数 * 百分比
        findViewById<TextView>(R.id.tv_unit_unemployment).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (unitUnemployment * 0.01))+""//R3=实际的五金保险基数 * 百分比

        findViewById<TextView>(R.id.tv_personal_injury).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (personalInjury * 0.01))+""//P4=实际的五金保险基数 * 百分比
        findViewById<TextView>(R.id.tv_unit_injury).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (unitInjury * 0.01))+""//R4=实际的五金保险基数 * 百分比

        findViewById<TextView>(R.id.tv_personal_fertility).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (personalFertility * 0.01))+""//P5=实际的五金保险基数 * 百分比
        findViewById<TextView>(R.id.tv_unit_fertility).text =
            String.format("%.2f",CalTaxTools.getFiveInsurance(agreementBase, taxBean!!.city) * (unitFertility * 0.01))+""//R5=实际的五金保险基数 * 百分比

        // Uses getProvidentFund, not getFiveInsurance, so it repeats the figure shown in
        // tv_total_personal_provident_fund.
        findViewById<TextView>(R.id.tv_personal_provident_fund).text =
            String.format("%.2f",CalTaxTools.getProvidentFund(agreementBase, taxBean!!.city) * (personalProvidentFund * 0.01))+""//P7 = 实际公积金基数 * 百分比
        findViewById<TextView>(R.id.tv_unit_provident_fund).text =
            String.format("%.2f",CalTaxTools.getProvidentFund(agreementBase, taxBean!!.city) * (unitProvidentFund * 0.01))+""//R7=实际公积金基数 * 百分比

    }

    //按累进税率及速算扣除数计算个税
    private fun taxAwards(inTaxBigDecimal: BigDecimal): BigDecimal {
        // The argument is an annual amount; each branch is rate × amount minus a quick deduction,
        // and the deductions make neighbouring brackets agree at their shared edge, e.g. 36000
        // gives 1080 from either 3% or 10% − 2520. The ranges are closed and overlap at their
        // ends, so the first matching branch wins: 144000 takes the 10% branch and yields 11880.
        return when {
            inTaxBigDecimal.toDouble() <= 36000 -> inTaxBigDecimal.multiply(BigDecimal("0.03"))
            inTaxBigDecimal.toDouble() in 36000.0..144000.0 -> inTaxBigDecimal.multiply(
                BigDecimal("0.1")
            ).subtract(BigDecimal("2520"))
            inTaxBigDecimal.toDouble() in 144000.0..300000.0 -> inTaxBigDecimal.multiply(
                BigDecimal("0.2")
            ).subtract(BigDecimal("16920"))
            inTaxBigDecimal.toDouble() in 300000.0..420000.0 -> inTaxBigDecimal.multiply(
                BigDecimal("0.25")
            ).subtract(BigDecimal("31920"))
            inTaxBigDecimal.toDouble() in 420000.0..660000.0 -> inTaxBigDecimal.multiply(
                BigDecimal("0.3")
            ).subtract(BigDecimal("52920"))
            inTaxBigDecimal.toDouble() in 660000.0..960000.0 -> inTaxBigDecimal.multiply(
                BigDecimal("0.35")
            ).subtract(BigDecimal("85920"))
            // An amount of exactly 960000 is caught by the 35% branch; only larger ones reach 45%,
            // e.g. 1000000 × 0.45 − 181920 = 268080.
            inTaxBigDecimal.toDouble() > 960000 -> inTaxBigDecimal.multiply(
                BigDecimal("0.45")
            ).subtract(BigDecimal("181920"))
            else -> BigDecimal.ZERO
        }
    }
}
