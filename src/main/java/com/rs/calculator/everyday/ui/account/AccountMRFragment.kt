/*
 * Shows one month of bills from BillBook. initData rebuilds a flat row list, with each day header
 * followed by its bills, and runs after every month change, deletion and resume, so rows come from
 * stored data rather than being patched. A row position indexes that list, and dayOf walks upward
 * from it to the bill's day.
 */
package com.rs.calculator.everyday.ui.account

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.adapter.MRAccountMonthBillAapter
import com.rs.calculator.everyday.bean.HomeSection
import com.rs.calculator.everyday.dialog.DeleteBillMRDialog
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_account.*
import java.util.Calendar

/**
 * The bill book: a month with its totals, then its days, each with its bills. This month at
 * first; the arrows go to the months before and after.
 */
class AccountMRFragment : BaseMRFragment() {
    /**
     * Only the year and month are read. The arrows add whole months and Calendar rolls the year,
     * so December plus one is January.
     */
    private val month: Calendar = Calendar.getInstance()
    private val sections = ArrayList<HomeSection>()
    private val adapter = MRAccountMonthBillAapter(sections)

    /**
     * BillBook's month key. Calendar.MONTH counts from 0, so March (2) becomes "03" after the + 1
     * and zero padding.
     */
    private val chosenMonth: String
        get() = String.format("%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)

    override fun setLayoutResId(): Int = R.layout.fragment_account

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_account_top)
        rcv_bill.layoutManager = LinearLayoutManager(requireContext())
        rcv_bill.adapter = adapter
        iv_month_prev.setOnClickListener { month.add(Calendar.MONTH, -1); initData() }
        iv_month_next.setOnClickListener { month.add(Calendar.MONTH, 1); initData() }
        iv_add.setOnClickListener {
            startActivity(Intent(requireContext(), AppendBillMRActivity::class.java).putExtra("isAppend", 1))
        }
        // Header rows hold no bill, so openDetails returns and the tap does nothing.
        adapter.setOnItemClickListener { _, _, position -> openDetails(sections[position]) }
        adapter.setOnItemChildClickListener { _, _, position ->
            val section = sections[position]
            val dialog = DeleteBillMRDialog(requireContext())
            dialog.setOnDeleteClickListence(object : DeleteBillMRDialog.OnDeleteClickListence {
                override fun delete() {
                    // The day id comes from the header above the row and the bill id from the row
                    // itself; the rebuild after deletion realigns positions with storage.
                    BillBook.delete(chosenMonth, dayOf(position).id, section.userAccountBook!!.id)
                    ToastUtils.showShort("删除成功")
                    initData()
                }
            })
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on return, so a bill added or edited on another screen appears.
        initData()
    }

    override fun initData() {
        tv_month.text = chosenMonth
        val book = BillBook.month(chosenMonth)
        tv_month_income.text = "收入：" + (book?.totalIncomeAmount ?: "0")
        tv_month_expenditure.text = "支出：" + (book?.totalExpenditureAmount ?: "0")
        sections.clear()
        // Two days with 2 and 1 bills give the rows header, bill, bill, header, bill.
        book?.dailyBillDetailList?.forEach { day ->
            sections.add(HomeSection(true, day, null))
            day.userAccountBooks?.forEach { sections.add(HomeSection(false, null, it)) }
        }
        ll_empty.visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    /** The day a row belongs to: the nearest header above it. */
    private fun dayOf(position: Int) = (position downTo 0).map { sections[it] }.first { it.isHeader }.dailyBillDetail!!

    private fun openDetails(section: HomeSection) {
        val bill = section.userAccountBook ?: return
        // HomeSection is a plain class, so indexOf matches this exact row object and gives the
        // position dayOf needs.
        val position = sections.indexOf(section)
        // billType 1 sends the income label; any other value, null included, sends the expenditure
        // label.
        startActivity(
            Intent(requireContext(), BillDetailsMRActivity::class.java)
                .putExtra("billId", bill.id)
                .putExtra("dailyBillId", dayOf(position).id)
                .putExtra("billTypeName", if (bill.billType == 1) "收入" else "支出")
                .putExtra("billName", bill.billName)
                .putExtra("billAmount", bill.billAmount)
                .putExtra("billDate", bill.billDate)
                .putExtra("remarks", bill.remarks)
                .putExtra("chooseMonth", chosenMonth)
        )
    }
}
