package com.rs.calculator.everyday.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * An activity with a view model: [initVM] creates it before the views are set up, and
 * [startObserve] subscribes to it once they are.
 */
abstract class BaseVMMRActivity<VM : ViewModel> : BaseMRActivity() {
    var mViewModel: VM? = null

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
