/*
 * Binds a sectioned list of account-book bills, where each HomeSection is either a day header
 * carrying dailyBillDetail or a bill row carrying userAccountBook. The library sends header items
 * to convertHeader and the other items to convert. It reuses view holders, so every branch sets
 * visibility and text itself rather than relying on a fresh layout. Taps on a row's delete button
 * reach the caller through the adapter's child-click listener.
 */
package com.rs.calculator.everyday.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.HomeSection

import java.math.BigDecimal

/**
 * 账本账单适配器
 */
class MRAccountMonthBillAapter(data: MutableList<HomeSection>) :
    BaseSectionQuickAdapter<HomeSection, BaseViewHolder>(
        R.layout.item_account_month_bill, R.layout.t_emply, data
    ) {

    // Registers the delete button for child clicks before any row holder is created, so every
    // holder gets the click listener; the listener is set on the adapter.
    init {
        addChildClickViewIds(R.id.iv_delete)
    }

    /**
     * Fills one bill row with its name, an optional remark, a signed amount and a category icon.
     * The item must carry a userAccountBook, because the amount step dereferences it with !!.
     */
    override fun convert(holder: BaseViewHolder, item: HomeSection) {
        val userAccountBook = item.userAccountBook
        holder.getView<TextView>(R.id.home_bill_name).text = userAccountBook?.billName
        val home_bill_beizhu = holder.getView<TextView>(R.id.home_bill_beizhu)
        // A null remark and an empty remark both hide the line. The hide branch is needed because
        // a recycled holder may still show an earlier bill's remark.
        if (userAccountBook?.remarks != null && userAccountBook.remarks != "") {
            home_bill_beizhu.visibility = View.VISIBLE
            home_bill_beizhu.text = userAccountBook.remarks
        } else {
            home_bill_beizhu.visibility = View.GONE
        }

        val home_bill_money = holder.getView<TextView>(R.id.home_bill_money)
        // Only billTypeName "支出" gets a leading minus, and every other type prints unsigned. The
        // BigDecimal is built from the amount's text, so the digits match how the amount prints:
        // 12.5 shows as "-12.5" for an expense and "12.5" otherwise.
        if (userAccountBook!!.billTypeName == "支出") {
            home_bill_money.text = "-" + BigDecimal(userAccountBook.billAmount.toString())
        } else {
            home_bill_money.text = BigDecimal(userAccountBook.billAmount.toString()).toString()
        }
        val iv_icon = holder.getView<ImageView>(R.id.iv_icon)
        // Icon by bill category; "其他" and "礼金" also depend on the bill type
        var default = R.mipmap.ic_billtype_default
        when (userAccountBook.billName) {
            "餐饮" -> default = R.mipmap.ic_billtype_canyin
            "购物" -> default = R.mipmap.ic_billtype_gouwu
            "服饰" -> default = R.mipmap.ic_billtype_fushi
            "日用" -> default = R.mipmap.ic_billtype_riyong
            "其他" -> if (userAccountBook.billTypeName == "支出") {
                // A "其他" bill with any type other than "支出" does not enter this branch, so it
                // keeps ic_billtype_default.
                default = R.mipmap.ic_billtype_other
            }
            "长辈" -> default = R.mipmap.ic_billtype_changbei
            "孩子" -> default = R.mipmap.ic_billtype_haizi
            "亲友" -> default = R.mipmap.ic_billtype_qinyou
            "数码" -> default = R.mipmap.ic_billtype_shuma
            "宠物" -> default = R.mipmap.ic_billtype_chongwu
            "办公" -> default = R.mipmap.ic_billtype_bangong
            "维修" -> default = R.mipmap.ic_billtype_weixiu
            "理财" -> default = R.mipmap.ic_billtype_licai
            "礼金" -> default = if (userAccountBook.billTypeName == "支出") R.mipmap.ic_billtype_lijin else R.mipmap.ic_billtype_lizeng
            "礼物" -> default = R.mipmap.ic_billtype_liwu
            "兼职" -> default = R.mipmap.ic_billtype_jianzhi
            "工资" -> default = R.mipmap.ic_billtype_gongzi
            "快递" -> default = R.mipmap.ic_billtype_kuaidi
            "零食" -> default = R.mipmap.ic_billtype_lingshi
            "通讯" -> default = R.mipmap.ic_billtype_tongxun
            "运动" -> default = R.mipmap.ic_billtype_yundong
            "医疗" -> default = R.mipmap.ic_billtype_yiliao
            "交通" -> default = R.mipmap.ic_billtype_jiaotong
            "学习" -> default = R.mipmap.ic_billtype_xuexi
            "烟酒" -> default = R.mipmap.ic_billtype_yanjiu
            "彩票" -> default = R.mipmap.ic_billtype_money_cai
            "捐赠" -> default = R.mipmap.ic_billtype_money_juanzeng
            "娱乐" -> default = R.mipmap.ic_billtype_money_yule
            "书籍" -> default = R.mipmap.ic_billtype_shuji
            "住房" -> default = R.mipmap.ic_billtype_zhufang
            "居家" -> default = R.mipmap.ic_billtype_jujia
            "旅行" -> default = R.mipmap.ic_billtype_lvxing
            "水果" -> default = R.mipmap.ic_billtype_shuiguo
            "汽车" -> default = R.mipmap.ic_billtype_qiche
            "社交" -> default = R.mipmap.ic_billtype_shejiao
            "美容" -> default = R.mipmap.ic_billtype_meirong
            "蔬菜" -> default = R.mipmap.ic_billtype_shucai
            else -> {
            }
        }
        // Going through Glide lets it replace any image request still pending on this recycled
        // ImageView.
        Glide.with(context).load(default).into(iv_icon)
    }

    /**
     * Fills a day header with the date and week label, then shows the income and expense totals
     * only when they are non-zero.
     */
    override fun convertHeader(helper: BaseViewHolder, item: HomeSection) {
        val dailyBillDetail = item.dailyBillDetail
        helper.getView<TextView>(R.id.item_header_data).text = dailyBillDetail?.billDate
        helper.getView<TextView>(R.id.item_header_week).text = dailyBillDetail?.weekFlag
        val item_header_in = helper.getView<TextView>(R.id.item_header_in)
        // Zero is detected by text, so only the exact strings "0.00", "0.0" and "0" hide the
        // label; 0.0 hides it, while 35.5 shows "收入：35.5".
        if (dailyBillDetail?.incomeAmount.toString() == "0.00" || dailyBillDetail?.incomeAmount.toString() == "0.0" || dailyBillDetail?.incomeAmount.toString() == "0" ) {
            item_header_in.visibility = View.GONE
        } else {
            item_header_in.visibility = View.VISIBLE
            item_header_in.text = "收入：" + dailyBillDetail?.incomeAmount.toString()
        }

        val item_header_out = helper.getView<TextView>(R.id.item_header_out)
        // The expense total uses the same text test and is shown or hidden independently, so a day
        // with only spending shows just the "支出：" label.
        if (dailyBillDetail?.expenditureAmount.toString() == "0.00" || dailyBillDetail?.expenditureAmount.toString() == "0.0" || dailyBillDetail?.expenditureAmount.toString() == "0") {
            item_header_out.visibility = View.GONE
        } else {
            item_header_out.visibility = View.VISIBLE
            item_header_out.text = "支出：" + dailyBillDetail?.expenditureAmount.toString()
        }

    }

}
