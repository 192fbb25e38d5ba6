package com.rs.calculator.everyday.bean.base

/** The outcome of a call to the app's server. */
sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    /**
     * Error is a ResultData<Nothing>, so covariance lets it stand for any ResultData<T>.
     */
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
