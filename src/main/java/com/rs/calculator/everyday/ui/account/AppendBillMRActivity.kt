/*
 * Builds one bill from a chosen type, category, amount, date and remarks, and stores it through
 * BillBook. The category grid shows the list `categories`, which showCategories refills whenever
 * the income/expenditure radio group changes; the grid highlights the entry equal to `category`.
 * BaseMRActivity calls initViewZs before initZsData, so all listeners are in place before edit
 * mode fills the fields from the intent extras. In edit mode, save removes the old bill from its
 * month and day and then adds the new one under the same id, so a changed date or type moves the
 * bill and its totals.
 */
package com.rs.calculator.everyday.ui.account

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.SingleBillBean
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_append_bill.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Adds a bill ("isAppend" 1) or edits one ("isAppend" 2, with the fields of the details screen);
 * an edit returns the new bill as "singleBillBean".
 */
class AppendBillMRActivity : BaseMRActivity() {
    /**
     * showCategories copies this list into `categories` for expenditure; its first entry becomes
     * the category whenever the current one is not in the list.
     */
    private val expenditure = listOf(
        "餐饮", "购物", "服饰", "日用", "零食", "交通", "通讯", "住房", "居家", "美容", "运动", "娱乐", "旅行", "医疗",
        "学习", "书籍", "数码", "汽车", "宠物", "长辈", "孩子", "亲友", "社交", "礼金", "礼物", "快递", "维修", "烟酒",
        "彩票", "捐赠", "水果", "蔬菜", "办公", "其他"
    )
    private val income = listOf("工资", "兼职", "理财", "礼金", "其他")
    /**
     * The adapter's backing list is cleared and refilled in place, never replaced, so the adapter
     * keeps showing this same instance after each notify.
     */
    private val categories = ArrayList<String>()
    /**
     * Starts empty, which is in neither list, so the first showCategories call replaces it with
     * that list's first entry.
     */
    private var category = ""
    private var isIncome = false
    /**
     * This is the same "yyyy-MM-dd" form BillBook files a day under; its first seven characters
     * name the month.
     */
    private var date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bill_category, categories) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_category, item)
            // The match is by text, so a name found in both lists, such as "其他", stays selected
            // when the type is switched.
            holder.itemView.isSelected = item == category
        }
    }

    override fun setZsLayoutId(): Int = R.layout.activity_append_bill

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        iv_back.setOnClickListener { finish() }
        // With 5 columns, the 34 expenditure entries fill six full rows and a seventh row of 4.
        rcv_category.layoutManager = GridLayoutManager(this, 5)
        rcv_category.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            category = categories[position]
            // A full refresh is used because both the old and the new selected cells must redraw.
            adapter.notifyDataSetChanged()
        }
        rg_bill_type.setOnCheckedChangeListener { _, checkedId -> showCategories(checkedId == R.id.rb_income) }
        tv_date.setOnClickListener {
            val day = Calendar.getInstance()
            // The dialog opens on the date already chosen, not on today, so an edited bill's date
            // is preset.
            day.time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)!!
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
                tv_date.text = date
            }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
        }
        tv_save.setOnClickListener { save() }
    }

    override fun initZsData() {
        // Edit mode is only the value 2; a missing extra defaults to 1 and means adding.
        if (intent.getIntExtra("isAppend", 1) == 2) {
            tv_title.text = "编辑账单"
            isIncome = intent.getStringExtra("billTypeName") == "收入"
            // If this changes the checked button, the listener already calls showCategories; the
            // explicit call below also covers the case where the button was already checked.
            rg_bill_type.check(if (isIncome) R.id.rb_income else R.id.rb_expenditure)
            showCategories(isIncome)
            // This must follow showCategories, which would otherwise reset the category to the
            // list's first entry.
            category = intent.getStringExtra("billName") ?: ""
            et_amount.setText(intent.getStringExtra("billAmount"))
            et_remarks.setText(intent.getStringExtra("remarks"))
            // If the extra is missing, today's date is kept.
            date = intent.getStringExtra("billDate") ?: date
        } else {
            tv_title.text = "记一笔"
            showCategories(false)
        }
        tv_date.text = date
    }

    private fun showCategories(income: Boolean) {
        isIncome = income
        categories.clear()
        categories.addAll(if (income) this.income else expenditure)
        // Both lists are non-empty, so index 0 always exists.
        if (category !in categories) category = categories[0]
        adapter.notifyDataSetChanged()
    }

    private fun save() {
        val amount = et_amount.text.toString().toBigDecimalOrNull()
        // An empty, non-numeric, zero or negative amount shows a toast and saves nothing.
        if (amount == null || amount.signum() <= 0) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show()
            return
        }
        val editing = intent.getIntExtra("isAppend", 1) == 2
        // Edit keeps the old id so the delete below finds the bill; a new bill is given the
        // current time in milliseconds.
        val id = if (editing) intent.getLongExtra("billId", 0) else System.currentTimeMillis()
        val bill = SingleBillBean(
            id, if (isIncome) 1 else 0, if (isIncome) "收入" else "支出", category,
            amount.stripTrailingZeros().toPlainString(), date, et_remarks.text.toString()
        )
        if (editing) {
            // BillBook.delete subtracts the old amount from the day and month totals before the
            // new amount is added. If the month, day or bill is not found, it returns and nothing
            // is removed.
            BillBook.delete(intent.getStringExtra("chooseMonth") ?: "", intent.getLongExtra("dailyBillId", 0), id)
        }
        BillBook.add(bill)
        // Only an edit returns a result; adding just finishes.
        if (editing) setResult(RESULT_OK, Intent().putExtra("singleBillBean", bill))
        finish()
    }
}

