/*
 * A bottom-anchored dialog lets the user pick minutes and seconds, preset from initialSeconds, and
 * hands the total in seconds to a listener. onCreate sets the layout and window, then initView
 * binds the pickers and gives both buttons one click handler that branches on view id. Cancel only
 * dismisses, while OK reports the value first.
 */
package com.rs.calculator.everyday.ui.timer.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.rs.calculator.everyday.R
import com.shawnlin.numberpicker.NumberPicker

class TimeSelectMinuteDialog(context: Context, private val initialSeconds: Int = 0) :
    Dialog(context, R.style.MyDialog) {
    /**
     * When null, OK still dismisses but reports nothing; setOnSelectButtonListener assigns this
     * same field.
     */
    var listener: OnSelectButtonListener? = null

    /**
     * Both stay null until initView runs from onCreate, and the click handler's !! depends on that
     * order.
     */
    var my_time_picker_minutes : NumberPicker? = null
    var my_time_picker_seconds : NumberPicker? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_time_select_dialog)
        // With both disabled, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        initView()
    }

    private fun initView() {
        my_time_picker_minutes = findViewById(R.id.my_time_picker_minutes)
        my_time_picker_seconds = findViewById(R.id.my_time_picker_seconds)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_ok).setOnClickListener(mClickListener())
        // Splits the seconds, e.g. 125 gives 2 minutes and 5 seconds.
        my_time_picker_minutes!!.value = initialSeconds/60
        my_time_picker_seconds!!.value = initialSeconds%60
    }


    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel -> dismiss()
                R.id.tv_ok -> {
                    if (listener != null) {
                        val currentValue1 = my_time_picker_minutes!!.value
                        val currentValue2 = my_time_picker_seconds!!.value
                        // Reverses the split: 2 minutes and 5 seconds give 125.
                        listener!!.sure(currentValue1*60+currentValue2)
                    }
                    dismiss()
                }
            }
        }

    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(time: Int)
    }
}
