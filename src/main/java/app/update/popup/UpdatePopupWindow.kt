/*
 * Builds a full-width PopupWindow whose height is passed in and whose content is inflated from a
 * layout resource. The inflated view goes to the callback before it becomes the content view, so
 * the caller can find and bind its children first. The popup takes focus and allows outside
 * touches.
 */
package app.update.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.rs.calculator.everyday.util.LogUtils

/**
 * PopupWindow弹窗，内容视图创建后交给回调处理
 */
class UpdatePopupWindow(context: Context, val callback: ChildViewCallback, layoutID: Int, real_height: Int) :
    PopupWindow(context) {
    val popupView: View

    init {
        LogUtils.e("pop real height=$real_height")
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(layoutID, null)
        callback.getPopWindowChildView(popupView)
        setContentView(popupView)
        setWidth(ViewGroup.LayoutParams.FILL_PARENT)
        setHeight(real_height)
        isFocusable = true
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
    }

    fun interface ChildViewCallback {
        fun getPopWindowChildView(contentView: View)
    }
}
