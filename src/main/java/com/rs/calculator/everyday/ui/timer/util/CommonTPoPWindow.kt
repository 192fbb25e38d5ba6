/*
 * Builds a full-width popup from a layout resource. It gives the inflated view to PopCallback
 * before making it the content, so callers can set up its children first.
 */
package com.rs.calculator.everyday.ui.timer.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow

class CommonTPoPWindow(
    context: Context, @JvmField val popCallback: PopCallback,layOut:Int,height: Int = 0
) : PopupWindow(context) {
    @JvmField
    val mMenuView: View
    interface PopCallback {
        fun getPopWindowChildView(view: View)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(layOut, null)
        popCallback.getPopWindowChildView(mMenuView)
        contentView = mMenuView
        width = LayoutParams.MATCH_PARENT
        // A height of 0 means wrap content and turns on focus and outside-touch dismissal; any
        // other height is fixed and leaves both off.
        this.height = if (height==0){
            LayoutParams.WRAP_CONTENT
        }else{
            height
        }

        isFocusable = height==0
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = height==0
    }
}
