package com.rs.calculator.everyday.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.datasource.FeedbackRepository

/**
 * Observers see resultHandler only as LiveData. It starts with no value.
 */
class FeedbackViewModel(val repository: FeedbackRepository) : ViewModel() {
    /** The server's answer to the last feedback sent. */
    val resultHandler: LiveData<String> = MutableLiveData()
}
