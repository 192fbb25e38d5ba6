/*
 * Shows the style thumbnails and marks the row whose position equals the style index stored under
 * "main_style".
 */
package com.rs.calculator.everyday.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.calc.core.common.config.AppConstant
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.StyleBean
import com.rs.calculator.everyday.util.MmkvUtil

class MRStyleAdapter : BaseQuickAdapter<StyleBean, BaseViewHolder>(R.layout.item_style) {

    override fun convert(holder: BaseViewHolder, item: StyleBean) {
        holder.setBackgroundResource(R.id.style_Iv, item.resouceId)
        AppConstant.getInstance()

        // When nothing is stored the index defaults to 1, so the second row is marked; both
        // branches run so a recycled holder drops a stale mark.
        if (MmkvUtil.getInt("main_style", 1) == holder.position) {
            holder.setVisible(R.id.style_check_Iv, true)
        } else {
            holder.setGone(R.id.style_check_Iv, true)
        }
    }
}
