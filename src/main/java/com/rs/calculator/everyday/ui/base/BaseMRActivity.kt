package com.rs.calculator.everyday.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout from [setZsLayoutId], then calls [initViewZs] and [initZsData] in that order.
 */
abstract class BaseMRActivity : AppCompatActivity() {
    abstract fun setZsLayoutId(): Int
    abstract fun initViewZs(savedInstanceState: Bundle?)
    abstract fun initZsData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setZsLayoutId())
        initViewZs(savedInstanceState)
        initZsData()
    }
}
