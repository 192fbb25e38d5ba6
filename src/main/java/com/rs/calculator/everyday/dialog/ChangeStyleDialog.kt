/*
 * Shows four style previews in a two-column grid. The listener's select runs only for an actual
 * change, and the listener has to be set before the tap for the change to reach it.
 */
package com.rs.calculator.everyday.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.adapter.MRStyleAdapter
import com.rs.calculator.everyday.bean.StyleBean
import com.rs.calculator.everyday.util.MmkvUtil

/** The styles to choose from; choosing another one stores it as "main_style" and closes. */
class ChangeStyleDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_style)
        // List order is the stored value: style_0 is position 0, through style_3 at position 3.
        val styles = mutableListOf(
            StyleBean(R.mipmap.style_0), StyleBean(R.mipmap.style_1), StyleBean(R.mipmap.style_2), StyleBean(R.mipmap.style_3)
        )
        val adapter = MRStyleAdapter()
        adapter.setNewInstance(styles)
        adapter.setOnItemClickListener { _, _, position ->
            if (position != MmkvUtil.getInt("main_style", 1)) {
                MmkvUtil.setInt("main_style", position)
                listener?.select()
            }
            dismiss()
        }
        val list = findViewById<RecyclerView>(R.id.rcv_style)
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun select()
    }
}
