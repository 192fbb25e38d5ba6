package com.rs.calculator.everyday.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.datasource.MainRepository
import app.update.fetch.UpdateFetch
import com.rs.calculator.everyday.bean.UpdateBean
import com.rs.calculator.everyday.bean.UpdateRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainViewModel(val repository: MainRepository) : ViewModel() {
    /**
     * Runs on the main thread. It is cancelled in onCleared, which stops any fetch still running.
     */
    private val scope = MainScope()
    val versionLiveData = MutableLiveData<UpdateBean>()

    /** Asks the server for the version record; the answer arrives in [versionLiveData]. */
    fun requestConfig(body: UpdateRequest) {
        // Each call starts its own fetch; an earlier one keeps running.
        scope.launch { UpdateFetch(this@MainViewModel, body).fetch() }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
