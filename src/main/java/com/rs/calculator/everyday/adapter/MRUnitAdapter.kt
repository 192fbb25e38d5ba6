/*
 * Lists units as rows that pair each UnitBean's name with its unit text, binding both fields with
 * no further logic.
 */
package com.rs.calculator.everyday.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.UnitBean

class MRUnitAdapter : BaseQuickAdapter<UnitBean, BaseViewHolder>(R.layout.item_unit) {

    override fun convert(holder: BaseViewHolder, item: UnitBean) {
        holder.setText(R.id.home_bill_name, item.name)
        holder.setText(R.id.tv_unit, item.unit)
    }
}
