package com.rs.calculator.everyday.ui.account

import com.rs.calculator.everyday.bean.BillInfoBean
import com.rs.calculator.everyday.bean.DailyBillDetail
import com.rs.calculator.everyday.bean.JzHomeBillBean
import com.rs.calculator.everyday.bean.SingleBillBean
import com.rs.calculator.everyday.util.SharedPreUtils
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The bills, stored under "billInfoList" as months ("yyyy-MM") of days ("yyyy-MM-dd") with their
 * income and expenditure totals. A bill of billType 1 is income.
 */
object BillBook {
    private const val KEY = "billInfoList"
    private val WEEK = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    fun months(): MutableList<BillInfoBean> = SharedPreUtils.getInstance().getDataList(KEY) ?: ArrayList()

    fun month(month: String): JzHomeBillBean? = months().firstOrNull { it.date == month }?.jzHomeBillBean

    /** Files [bill] under its day and month and adds it to their totals. */
    fun add(bill: SingleBillBean) {
        val months = months()
        val date = bill.billDate!!
        val info = months.firstOrNull { it.date == date.substring(0, 7) }
            ?: BillInfoBean(date.substring(0, 7), JzHomeBillBean()).also { months.add(it) }
        val book = info.jzHomeBillBean!!
        val days = book.dailyBillDetailList!!
        val day = days.firstOrNull { it.billDate == date } ?: DailyBillDetail(dayId(date), date, weekOf(date)).also {
            days.add(it)
            days.sortByDescending { d -> d.billDate }
        }
        day.userAccountBooks!!.add(0, bill)
        count(book, day, bill, BigDecimal(bill.billAmount))
        SharedPreUtils.getInstance().setDataList(KEY, months)
    }

    /** Takes the bill out of its day and month totals; a day left empty is dropped. */
    fun delete(month: String, dayId: Long, billId: Long) {
        val months = months()
        val book = months.firstOrNull { it.date == month }?.jzHomeBillBean ?: return
        val day = book.dailyBillDetailList!!.firstOrNull { it.id == dayId } ?: return
        val bill = day.userAccountBooks!!.firstOrNull { it.id == billId } ?: return
        count(book, day, bill, BigDecimal(bill.billAmount).negate())
        day.userAccountBooks!!.remove(bill)
        if (day.userAccountBooks!!.isEmpty()) book.dailyBillDetailList!!.remove(day)
        SharedPreUtils.getInstance().setDataList(KEY, months)
    }

    /** Adds [amount] to the day's and the month's income or expenditure, as the bill's type says. */
    private fun count(book: JzHomeBillBean, day: DailyBillDetail, bill: SingleBillBean, amount: BigDecimal) {
        if (bill.billType == 1) {
            day.incomeAmount = BigDecimal(day.incomeAmount).add(amount).toPlainString()
            book.totalIncomeAmount = BigDecimal(book.totalIncomeAmount).add(amount).toPlainString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).add(amount).toPlainString()
            book.totalExpenditureAmount = BigDecimal(book.totalExpenditureAmount).add(amount).toPlainString()
        }
    }

    fun dayId(date: String): Long = date.replace("-", "").toLong()

    fun weekOf(date: String): String {
        val calendar = java.util.Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)!!
        return WEEK[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1]
    }
}
