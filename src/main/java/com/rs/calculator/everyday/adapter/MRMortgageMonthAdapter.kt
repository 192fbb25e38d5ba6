/*
 * Lists a mortgage repayment schedule with one row per MortgageMonth. Each row numbers its period
 * from the row position and prints every amount multiplied by 10000, with two decimals.
 */
package com.rs.calculator.everyday.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.MortgageMonth

class MRMortgageMonthAdapter : BaseQuickAdapter<MortgageMonth, BaseViewHolder>(R.layout.item_mortgage_month) {

    override fun convert(holder: BaseViewHolder, item: MortgageMonth) {

        // The period comes from the holder's position, not from the item, so row 0 reads "第1期";
        // the list must hold one entry per period, in order.
        holder.setText(R.id.item_mortgage_period_Tv, "第${holder.adapterPosition + 1}期")
        // A monthlyPayment of 0.35 becomes 3500.0 and prints "3500.00"; the other three amounts
        // follow the same rule.
        holder.setText(
            R.id.item_mortgage_monthly_Tv, String.format(
                "%.2f", item.monthlyPayment * 10000
            )
        );

        holder.setText(
            R.id.item_mortgage_initial_Tv, String.format(
                "%.2f", item.principal * 10000
            )
        );

        holder.setText(
            R.id.item_mortgage_officials_Tv, String.format(
                "%.2f", item.interest * 10000
            )
        );

        holder.setText(
            R.id.item_mortgage_surplus_Tv, String.format(
                "%.2f", item.remainingLoan * 10000
            )
        );

    }

}
