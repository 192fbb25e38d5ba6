package com.rs.calculator.everyday.bean

import java.io.Serializable

/** One bill. [billType] 1 is income, 0 expenditure; the amount is decimal text. */
data class SingleBillBean(
    var id: Long,
    var billType: Int?,
    var billTypeName: String?,
    var billName: String?,
    var billAmount: String?,
    var billDate: String?,
    var remarks: String?
) : Serializable

/** The bills of one day ("yyyy-MM-dd") with the day's totals. */
class DailyBillDetail(
    var id: Long,
    var billDate: String?,
    var weekFlag: String?,
    var incomeAmount: String = "0",
    var expenditureAmount: String = "0",
    var userAccountBooks: MutableList<SingleBillBean>? = ArrayList()
)

/** The days of one month with the month's totals. */
class JzHomeBillBean(
    var totalIncomeAmount: String = "0",
    var totalExpenditureAmount: String = "0",
    var dailyBillDetailList: MutableList<DailyBillDetail>? = ArrayList()
)

/** One stored month ("yyyy-MM"). */
class BillInfoBean(var date: String?, var jzHomeBillBean: JzHomeBillBean?)

/** A row of the month list: a day's header, or one bill of that day. */
class HomeSection(
    override val isHeader: Boolean,
    val dailyBillDetail: DailyBillDetail?,
    val userAccountBook: SingleBillBean?
) : com.chad.library.adapter.base.entity.SectionEntity
