/*
 * Binds Timer items into item_timer rows. Each row's avatar is chosen from keywords in its label,
 * and its menu icon is shown only in edit mode. A click on that icon passes the row's current
 * position to the listener set through setDeleteListener.
 */
package com.rs.calculator.everyday.ui.timer

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.timer.bean.Timer

class TimerAdapter :
    BaseQuickAdapter<Timer, BaseViewHolder>(R.layout.item_timer) {
    private var mLinstener: Linstener? = null
    fun setDeleteListener(l: Linstener) {
        this.mLinstener = l
    }

    private var isEdit = false
    /**
     * notifyDataSetChanged rebinds every row, so all menu icons show or hide together.
     */
    fun setEditTimer(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Timer) {

        holder.setText(R.id.tv_timer_name, item.label)
        // A label containing "跑步" or "阅读" gets a fixed image with the text hidden; any other label
        // shows its first character, for example "Yoga" shows "Y", over a generic image.
        if (item.label.contains("跑步")) {
            holder.setGone(R.id.tv_head, true)
            holder.setImageResource(R.id.iv_head, R.mipmap.ic_timer_ypjzta)
        } else if (item.label.contains("阅读")) {
            holder.setGone(R.id.tv_head, true)
            holder.setImageResource(R.id.iv_head, R.mipmap.ic_timer_head2)
        } else {
            holder.setVisible(R.id.tv_head, true)
            holder.setText(R.id.tv_head, item.label.substring(0, 1))
            holder.setImageResource(R.id.iv_head, R.mipmap.ic_timer_head1)
        }

        if (isEdit) {
            holder.setVisible(R.id.iv_menu, true)
        } else {
            holder.setGone(R.id.iv_menu, true)
        }
        // adapterPosition is read when the click happens, so it reflects any moves since binding,
        // and it can be -1 while the row is being removed.
        holder.getView<ImageView>(R.id.iv_menu).setOnClickListener {
            if (mLinstener != null) mLinstener?.onClick(holder.adapterPosition)
        }

    }

    interface Linstener {
        fun onClick(position: Int)
    }
}
