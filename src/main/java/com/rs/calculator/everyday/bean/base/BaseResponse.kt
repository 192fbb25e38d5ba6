package com.rs.calculator.everyday.bean.base

/** The envelope of every answer of the app's server: code 200 is success. */
data class BaseResponse<T>(val code: Int, val message: String?, val data: T)
