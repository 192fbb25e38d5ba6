/*
 * Shows checkable special items, each with a name, an amount and a divider line; checked items get
 * a framed value field.
 */
package com.rs.calculator.everyday.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.SpecialItem

class MRSpecialItemAdapter : BaseQuickAdapter<SpecialItem, BaseViewHolder>(R.layout.item_tool_special) {

    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        holder.getView<CheckBox>(R.id.item_tool_special_checkbox).isChecked = item.isCheck;
        holder.setText(R.id.home_bill_name, item.name)
        holder.setText(R.id.item_tool_special_value, item.account.toString())
        // Both branches set a background because holders are reused; resource 0 clears the
        // drawable left behind by a checked row.
        if (item.isCheck) {
            holder.setBackgroundResource(
                R.id.item_tool_special_value, R.drawable.deriv_et_bg
            )
        } else {
            holder.setBackgroundResource(R.id.item_tool_special_value, 0)
        }
        // Only the row at adapter position 5 hides its divider, and every other row shows it,
        // whatever the list size.
        if (holder.adapterPosition == 5) {
            holder.setGone(R.id.line, true)
        } else {
            holder.setVisible(R.id.line, true)
        }
    }
}
