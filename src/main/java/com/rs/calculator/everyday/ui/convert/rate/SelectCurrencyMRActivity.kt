/*
 * Lists the selectable currencies and, on a tap, finishes with the tapped CityItem as the result
 * extra "CurrencyBean". Each entry pairs a code, a name and a flag image URI built from a mipmap
 * resource. The adapter receives a copy of `currencies` in the same order, so a clicked position
 * indexes the original list directly.
 */
package com.rs.calculator.everyday.ui.convert.rate

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.ui.convert.tax.CityItem
import com.rs.calculator.everyday.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_select_currency.*

/**
 * The currencies to choose from. The first five are the common ones, marked with "★" before the
 * code; the chosen one is returned as the extra "CurrencyBean".
 */
class SelectCurrencyMRActivity : BaseMRActivity() {
    // Builds an android.resource URI from the package name and a resource id; this lets the flag
    // be passed as a string.
    private fun flag(res: Int) = "android.resource://$packageName/$res"

    // The list is lazy because flag() needs packageName, which exists only once the activity has a
    // context; its first use is in initViewZs.
    private val currencies by lazy {
        listOf(
            CityItem(0, "★CNY", "人民币", flag(R.mipmap.flag_cny), "人民币"),
            CityItem(1, "★USD", "美元", flag(R.mipmap.flag_usd), "美元"),
            CityItem(2, "★EUR", "欧元", flag(R.mipmap.flag_eur), "欧元"),
            CityItem(3, "★HKD", "港币", flag(R.mipmap.flag_hkd), "港币"),
            CityItem(4, "★JPY", "日元", flag(R.mipmap.flag_jpy), "日元"),
            CityItem(5, "GBP", "英镑", flag(R.mipmap.flag_gbp), "英镑"),
            CityItem(6, "KRW", "韩元", flag(R.mipmap.flag_krw), "韩元")
        )
    }

    override fun setZsLayoutId(): Int = R.layout.activity_select_currency

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "选择货币"
        iv_back.setOnClickListener { finish() }
        // The adapter receives a mutable copy in the same order, so a clicked position matches an
        // index into `currencies`.
        val adapter = object : BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.item_unit, currencies.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: CityItem) {
                holder.setText(R.id.home_bill_name, item.getDisplayInfo())
                // The second column shows the item's `chinese` field.
                holder.setText(R.id.tv_unit, item.chinese)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            setResult(RESULT_OK, Intent().putExtra("CurrencyBean", currencies[position]))
            finish()
        }
        rcv_currency.layoutManager = LinearLayoutManager(this)
        rcv_currency.adapter = adapter
    }

    override fun initZsData() {
    }
}
