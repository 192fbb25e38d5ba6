/*
 * Shows the result of a mortgage calculation. The caller stores a Mortgage in the companion's
 * static field through actionStart and then starts this screen. initZsData later reads that field
 * to pick a repayment method, equal principal (等额本金) or equal installment (等额本息), and a loan mix:
 * commercial only, provident fund only, or both. Each calculator shows one of two result panels,
 * fills its summary views and gives the adapter a month list of payment, principal part, interest
 * part and remaining principal. Amounts are in units of 10,000 yuan and are multiplied by 10000
 * only for display.
 */
package com.rs.calculator.everyday.ui.convert.mortgage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.adapter.MRMortgageMonthAdapter
import com.rs.calculator.everyday.bean.Mortgage
import com.rs.calculator.everyday.bean.MortgageMonth
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil

/**
 * initViewZs creates the adapter that every calculator fills through ?.; if it were still null, no
 * rows would be added.
 */
class MortgageResultMRActivity : BaseMRActivity() {
    companion object {
        /**
         * Stores the mortgage in the shared static field before starting the screen, so the new
         * screen reads the field rather than an intent extra; a later call replaces the value for
         * any screen that reads it afterwards.
         */
        fun actionStart(activity: Activity, mortgage: Mortgage) {
            this.mortgage = mortgage
            activity.startActivity(Intent(activity,MortgageResultMRActivity::class.java))
        }

        /**
         * Static and nullable, so it outlives each screen and is null until actionStart runs; with
         * null, the when in initZsData matches no branch and nothing is shown.
         */
        var mortgage: Mortgage? = null
    }

    var mortgageMonthAdapter: MRMortgageMonthAdapter? = null

    override fun setZsLayoutId(): Int {
        return R.layout.mr_activity_mortgage_result
    }


    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view -> finish() }
        // Vertical scrolling is switched off in this layout manager, so the month list does not
        // scroll by itself.
        val linearLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.rcv_month).setLayoutManager(linearLayoutManager)
        mortgageMonthAdapter = MRMortgageMonthAdapter()
        findViewById<RecyclerView>(R.id.rcv_month).adapter = mortgageMonthAdapter
    }

    /**
     * Chooses a calculator from way and from which amounts are non-null. A way other than the two
     * listed strings does nothing. The last branch of each case is reached when both amounts are
     * set or neither is, and its !! operators need all four amount and rate values non-null.
     */
    override fun initZsData() {
        //sum=本金和
        when (mortgage?.way) {
            "等额本金" -> if (mortgage?.busAmount != null && mortgage?.fundAmount == null) {
                val sum = mortgage?.busAmount!!
                val rate = mortgage?.busRate!!
                toBJResult(sum, rate)
            } else if (mortgage?.busAmount == null && mortgage?.fundAmount != null) {
                val sum = mortgage?.fundAmount!!
                val rate = mortgage?.fundRate!!
                toBJResult(sum, rate)
            } else {
                val sumbus = mortgage?.busAmount!!
                val ratebus = mortgage?.busRate!!
                val sumfund = mortgage?.fundAmount!!
                val ratefund = mortgage?.fundRate!!
                toBJComResult(sumbus, ratebus, sumfund, ratefund)
            }
            "等额本息" -> if (mortgage?.busAmount != null && mortgage?.fundAmount == null) {
                val sum = mortgage?.busAmount!!
                val rate = mortgage?.busRate!!
                toBXResult(sum, rate)
            } else if (mortgage?.busAmount == null && mortgage?.fundAmount != null) {
                val sum = mortgage?.fundAmount!!
                val rate = mortgage?.fundRate!!
                toBXResult(sum, rate)
            } else {
                val sumbus = mortgage?.busAmount!!
                val ratebus = mortgage?.busRate!!
                val sumfund = mortgage?.fundAmount!!
                val ratefund = mortgage?.fundRate!!
                toBXComResult(sumbus, ratebus, sumfund, ratefund)
            }
        }
    }


    /**
     * 商业贷款or公积金贷款
     */
    private fun toBJResult(sum: String, rate: String) {
        // Equal principal for one loan: principal is repaid in equal parts, and each month's
        // interest is charged on the balance left before that month's repayment.
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility= View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility= View.GONE
        val monthList: MutableList<MortgageMonth> = ArrayList<MortgageMonth>()
        //返回金额
        var backmount = 0.0
        //本金
        val capital = sum.toDouble()
        // The rate arrives as a percent string, so 6 becomes 0.06.
        val irate = rate.toDouble() * 0.01
        // year must be an integer string: anything else throws NumberFormatException, and 0 leaves
        // money empty so money[0] below throws.
        val month = mortgage?.year!!.toInt() * 12
        //月利率
        val breakRate = irate / 12
        //每月本金
        val breakCapital = capital / month
        var money = DoubleArray(month)
        //剩余本金
        var leftMoney = capital
        for (i in 0 until month) {
            //当月利息
            val monthInterest = (capital - i * breakCapital) * breakRate
            money[i] = breakCapital + monthInterest
            // leftMoney is the balance after this month's repayment and goes into the row.
            leftMoney -= breakCapital
            backmount += money[i]
            val mortgageMonth =
                MortgageMonth(money[i], breakCapital, monthInterest, leftMoney)
            monthList.add(mortgageMonth)
        }
        // Total interest is the amount repaid minus the principal: 12.39 - 12 = 0.39 in the
        // example, shown as 3900.00.
        val liXi = backmount - capital
        findViewById<TextView>(R.id.tv_type).text = "首月月供"
        val tv_firstPay: TextView = findViewById(R.id.tv_first_pay)
        // Under equal principal the first payment is the largest, so it is labelled 首月月供; the
        // example's 1.06 shows as 10600.00.
        tv_firstPay.text = java.lang.String.format("%.2f", money[0] * 10000)

        //-----------基本信息----------------
        findViewById<TextView>(R.id.tv_amount).text = sum + "万元"
        findViewById<TextView>(R.id.tv_rate).text = rate + "%"
        findViewById<TextView>(R.id.tv_time).text = mortgage?.year + "年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：" + java.lang.String.format("%.2f", liXi * 10000)
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：" + java.lang.String.format("%.2f", backmount * 10000)
        mortgageMonthAdapter?.setNewInstance(monthList)
    }

    /**
     *等额本息商业贷款or公积金贷款
     */
    private fun toBXResult(sum: String, rate: String) {
        // Equal installment for one loan: the fixed payment is the annuity
        // P*r*(1+r)^n/((1+r)^n-1), with firstInterest = P*r. At a 0 rate the divisor (1+r)^n-1 is
        // 0 and the results are NaN.
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility= View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility= View.GONE
        val monthList: MutableList<MortgageMonth> = ArrayList<MortgageMonth>()
        //返回金额
        var backmount = 0.0
        //本金
        var capital = sum.toDouble()
        val irate = rate.toDouble() * 0.01
        val month = mortgage?.year!!.toInt() * 12
        //月利率
        val breakRate = irate / 12
        //首月利息（按初始本金计算）
        val firstInterest = capital * breakRate
        // Example: 12 at 6% for 1 year gives r = 0.005 and (1.005)^12 ≈ 1.061678, so cifang ≈
        // 0.06*1.061678/0.061678 ≈ 1.0328, shown as about 10327.98 per month.
        val cifang = Math.pow(1 + breakRate, month.toDouble()) * firstInterest /
                (Math.pow(1 + breakRate, month.toDouble()) - 1)
        // Each month pays the same amount, so the total is the payment times the months: about
        // 12.3936 in the example, which leaves about 0.3936 interest.
        backmount = cifang * month
        val liXi = backmount - capital
        findViewById<TextView>(R.id.tv_type).text = "每月月供"
        val tv_firstPay: TextView = findViewById(R.id.tv_first_pay)
        tv_firstPay.text = java.lang.String.format("%.2f", cifang * 10000)

        //-----------基本信息----------------
        findViewById<TextView>(R.id.tv_amount).text = sum + "万元"
        findViewById<TextView>(R.id.tv_rate).text = rate + "%"
        findViewById<TextView>(R.id.tv_time).text = mortgage?.year + "年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：" + java.lang.String.format("%.2f", liXi * 10000)
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：" + java.lang.String.format("%.2f", backmount * 10000)
        // Each row splits the fixed payment. benJin = P*r*(1+r)^i/((1+r)^n-1) is the principal
        // part of month i+1 and grows each month, and benJing is the interest part. In the example
        // month 0 gives about 0.9728 principal and 0.06 interest, which add up to cifang.
        for (i in 0 until month) {
            //每月本金
            val benJin = (Math.pow(
                (1 + breakRate).toDouble(),
                i.toDouble()
            ) * firstInterest /
                    (Math.pow(
                        (1 + breakRate).toDouble(),
                        month.toDouble()
                    ) - 1))
            val benJing = (Math.pow(
                    (1 + breakRate).toDouble(),
                    month.toDouble()
                ) - Math.pow(
                    (1 + breakRate).toDouble(),
                    i.toDouble()
                )) * firstInterest /
                    (Math.pow((1 + breakRate).toDouble(), month.toDouble()) - 1)
            // capital is reused here as the balance left after this month's principal.
            capital = capital - benJin
            val mortgageMonth = MortgageMonth(cifang, benJin, benJing, capital)
            monthList.add(mortgageMonth)
        }
        mortgageMonthAdapter?.setNewInstance(monthList)
    }

    /**
     * 商业贷款+公积金
     */
    private fun toBJComResult(sumbus: String, ratebus: String, sumfund: String, ratefund: String) {
        // Combined equal principal: each loan has its own equal monthly principal and is charged
        // interest at its own rate on its own balance. Both loans share one term, and their parts
        // are added into one row per month.
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility= View.GONE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility= View.VISIBLE
        val monthList: MutableList<MortgageMonth> = ArrayList<MortgageMonth>()

        //返回金额
        var backmount = 0.0
        //商业贷款本金
        val capital1 = sumbus.toDouble()
        //商业贷款利率
        val irate1 = ratebus.toDouble() * 0.01
        //公积金贷款利率
        val irate2 = ratefund.toDouble() * 0.01
        //月数
        val month = mortgage?.year!!.toInt() * 12
        //商业贷款月利率
        val breakRate = irate1 / 12
        //公积金贷款月利率
        val breakRate2 = irate2 / 12
        var money = DoubleArray(month)
        //每月商业贷款本金
        val breakCapital1 = capital1 / month

        //公积金贷款本金
        val capital2 = sumfund.toDouble()
        //每月公积金贷款本金
        val breakCapital2 = capital2 / month
        //剩余本金
        var leftMoney = capital1 + capital2
        for (i in 0 until month) {
            //当月商业贷款利息和公积金贷款利息
            val todayRate1: Double = (capital1 - breakCapital1 * i) * breakRate
            // Example: commercial 12 at 6% and fund 12 at 3% over 1 year give month 0 = 1 + 0.06 +
            // 1 + 0.03 = 2.09.
            val todayRate2 = (capital2 - i * breakCapital2) * breakRate2
            money[i] = breakCapital1 + todayRate1 + breakCapital2 + todayRate2
            // One balance tracks both loans together, starting from the sum of the two principals.
            leftMoney -= breakCapital1 + breakCapital2
            backmount += money[i]
            val mortgageMonth = MortgageMonth(
                money[i],
                breakCapital1 + breakCapital2,
                todayRate1 + todayRate2,
                leftMoney
            )
            monthList.add(mortgageMonth)
        }
        // Interest is the total repaid minus both principals.
        val liXi = backmount - (capital1 + capital2)
        findViewById<TextView>(R.id.tv_com_type).text = "首月月供"
        val tv_firstPay: TextView = findViewById(R.id.tv_first_com_pay)
        // As in the single-loan case, this index needs month of at least 1.
        tv_firstPay.text = java.lang.String.format("%.2f", money[0] * 10000)
        //-----------公积金基本信息----------------
        findViewById<TextView>(R.id.tv_com_fund_amount).text = sumfund + "万元"
        findViewById<TextView>(R.id.tv_com_fund_rate).text = ratefund + "%"
        findViewById<TextView>(R.id.tv_com_fund_time).text = mortgage?.year + "年"
        //-----------商业贷款基本信息----------------
        findViewById<TextView>(R.id.tv_com_bus_amount).text = sumbus + "万元"
        findViewById<TextView>(R.id.tv_com_bus_rate).text = ratebus + "%"
        findViewById<TextView>(R.id.tv_com_bus_time).text = mortgage?.year + "年"

        findViewById<TextView>(R.id.tv_com_extra).text =
            "累计利息(元)：" + java.lang.String.format("%.2f", liXi * 10000)
        findViewById<TextView>(R.id.tv_com_backtotal).text =
            "累计还款金额(元)：" + java.lang.String.format("%.2f", backmount * 10000)

        mortgageMonthAdapter?.setNewInstance(monthList)
    }

    /**
     *商业贷款+公积金贷款等额本息
     */
    private fun toBXComResult(
        sumbus: String,
        ratebus: String,
        sumfund: String,
        ratefund: String
    ) {
        // Combined equal installment: the monthly payment is the sum of the two loans' annuity
        // payments, each with its own monthly rate. Both rates must be non-zero, or a divisor
        // becomes 0.
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility= View.GONE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility= View.VISIBLE
        val monthList: MutableList<MortgageMonth> = ArrayList<MortgageMonth>()
        //公积金金额
        val hprovident = sumfund.toDouble()
        //公积金利率
        val rrate1 = ratefund.toDouble() * 0.01
        //商业贷款金额
        val lpledge2 = sumbus.toDouble()
        //商业贷款利率
        val irate2 = ratebus.toDouble() * 0.01
        //返回金额
        var backmount = 0.0
        val month = mortgage?.year!!.toInt() * 12
        //公积金贷款月利率
        val aa1 = rrate1 / 12
        //商业贷款月利率
        val bb1 = irate2 / 12

        //每月月供
        val cifang = lpledge2 * bb1 * Math.pow(1 + bb1, month.toDouble()) /
                (Math.pow(1 + bb1, month.toDouble()) - 1) + hprovident * aa1 * Math.pow(
            1 + aa1,
            month.toDouble()
        ) / (Math.pow(1 + aa1, month.toDouble()) - 1)
        // Example: commercial 12 at 6% and fund 12 at 3% over 1 year give about 1.0328 plus about
        // 1.0163, so cifang ≈ 2.0491 and the total is about 24.589.
        backmount = cifang * month
        val liXi = backmount - (lpledge2 + hprovident)
        findViewById<TextView>(R.id.tv_com_type).text = "每月月供"
        val tv_firstPay: TextView = findViewById(R.id.tv_first_com_pay)
        tv_firstPay.text = java.lang.String.format("%.2f", cifang * 10000)
        //-----------公积金基本信息----------------
        findViewById<TextView>(R.id.tv_com_fund_amount).text = sumfund + "万元"
        findViewById<TextView>(R.id.tv_com_fund_rate).text = ratefund + "%"
        findViewById<TextView>(R.id.tv_com_fund_time).text = mortgage?.year + "年"
        //-----------商业贷款基本信息----------------
        findViewById<TextView>(R.id.tv_com_bus_amount).text = sumbus + "万元"
        findViewById<TextView>(R.id.tv_com_bus_rate).text = ratebus + "%"
        findViewById<TextView>(R.id.tv_com_bus_time).text = mortgage?.year + "年"
        //-----------利息累计(元)----------
        findViewById<TextView>(R.id.tv_com_extra).text =
            "累计利息(元)：" + java.lang.String.format("%.2f", liXi * 10000)
        findViewById<TextView>(R.id.tv_com_backtotal).text =
            "累计还款金额(元)：" + java.lang.String.format("%.2f", backmount * 10000)
        //剩余本金
        var leftMoney = lpledge2 + hprovident
        // For month i+1, cifang1 sums both loans' principal parts, using fund rate aa1 and
        // commercial rate bb1, and etmp2 sums their interest parts. Together they equal cifang.
        for (i in 0 until month) {
            val cifang1 = ((aa1 * hprovident
                    * Math.pow(1 + aa1, i.toDouble())) / (Math.pow(1 + aa1, month.toDouble()) - 1)
                    + bb1 * lpledge2 * Math.pow(
                (1 + bb1).toDouble(),
                i.toDouble()
            ) / (Math.pow(1 + bb1, month.toDouble()) - 1))
            var etmp2 =
                (lpledge2 * bb1 * (Math.pow(
                    (1 + bb1).toDouble(),
                    month.toDouble()
                ) - Math.pow(1 + bb1, i.toDouble())) /
                        (Math.pow((1 + bb1).toDouble(), month.toDouble()) - 1))
            etmp2 += ((hprovident * aa1 * (Math.pow(1 + aa1, month.toDouble()) - Math.pow(
                1 + aa1,
                i.toDouble()
            )))
                    / (Math.pow(1 + aa1, month.toDouble()) - 1))
            // leftMoney starts at both principals combined and drops by this month's combined
            // principal.
            leftMoney -= cifang1
            val mortgageMonth = MortgageMonth(cifang, cifang1, etmp2, leftMoney)
            monthList.add(mortgageMonth)
        }
        // The rows are handed to the adapter after the summary texts are set; the texts do not
        // depend on them.
        mortgageMonthAdapter?.setNewInstance(monthList)
    }


}
