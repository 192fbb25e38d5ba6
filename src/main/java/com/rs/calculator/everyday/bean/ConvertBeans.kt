package com.rs.calculator.everyday.bean

/**
 * A loan to compute: amounts in 万 yuan, rates in percent, both null for a loan type not taken;
 * [way] is "等额本息" or "等额本金".
 */
data class Mortgage(
    var way: String,
    var busAmount: String?,
    var busRate: String?,
    var fundAmount: String?,
    var fundRate: String?,
    var year: String?
)

/** One month of a repayment schedule, in 万 yuan. */
data class MortgageMonth(val monthlyPayment: Double, val principal: Double, val interest: Double, val remainingLoan: Double)

/** A special deduction of the income tax: its monthly amount, and whether it is claimed. */
data class SpecialItem(val name: String, val account: Int, var isCheck: Boolean = false)

/** The input of the salary computation; rates in percent, amounts in yuan. */
data class TaxBean(
    val preTaxIncome: String,
    val city: String,
    val specialItem: String,
    val personalPension: String?,
    val personalTreatment: String?,
    val personalUnemployment: String?,
    val personalInjury: String?,
    val personalFertility: String?,
    val personalProvidentFund: String?,
    val unitPension: String?,
    val unitTreatment: String?,
    val unitUnemployment: String?,
    val unitInjury: String?,
    val unitFertility: String?,
    val unitProvidentFund: String?
)
