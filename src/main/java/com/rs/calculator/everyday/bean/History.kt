package com.rs.calculator.everyday.bean

/** One calculation of a calculator's history. */
data class History(val expression: String, val result: String)
