/*
 * Fragment base class: inflates the layout from setLayoutResId, then runs initView and initData in
 * that order once the view exists, so both can use requireView().
 */
package com.rs.calculator.everyday.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates [setLayoutResId]; once the view exists, calls [initView] and then [initData].
 */
abstract class BaseMRFragment : Fragment() {
    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * The view is not attached here; the fragment manager adds it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
