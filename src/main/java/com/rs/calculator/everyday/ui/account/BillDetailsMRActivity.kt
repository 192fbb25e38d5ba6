/*
 * Shows one saved bill and lets the user edit or delete it. The bill's fields arrive as intent
 * extras in initViewZs and are kept in this activity's fields. refreshData copies them to the
 * views and calls setColor for the icon and title color. Editing opens AppendBillMRActivity with
 * request code 100, and onActivityResult overwrites the fields from the returned SingleBillBean
 * and redraws. Deleting walks the "billInfoList" stored through SharedPreUtils from month to day
 * to bill, subtracts the amount from the day and month totals, removes the bill, saves the list
 * and closes the screen.
 */
package com.rs.calculator.everyday.ui.account

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.rs.calculator.everyday.bean.SingleBillBean
import com.rs.calculator.everyday.dialog.DeleteBillMRDialog
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.SharedPreUtils
import com.umeng.analytics.MobclickAgent
import com.rs.calculator.everyday.util.ToastUtils
import kotlinx.android.synthetic.main.activity_bill_details_mr.*
import java.math.BigDecimal

class BillDetailsMRActivity : BaseMRActivity() {

    /**
     * Matched against SingleBillBean.id inside the day's userAccountBooks when deleting; stays 0
     * if the extra is absent.
     */
    var billId = 0L
    /**
     * "收入" makes a deletion subtract from the income totals; any other value is treated as
     * expenditure.
     */
    var billTypeName = ""
    var billName: String? = null
    /**
     * Parsed with BigDecimal when deleting, so a non-numeric string makes the subtraction throw
     * NumberFormatException.
     */
    var billAmount = ""
    var billDate: String? = null
    var remarks: String? = null
    /**
     * Matched against the id of an entry in dailyBillDetailList to find the bill's day.
     */
    var dailyBillId = 0L
    /**
     * Compared by exact string equality with billInfo.date. If the extra is missing it stays
     * empty, and only a month whose date is also empty can match.
     */
    var chooseMonth = ""


    override fun initViewZs(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        // The !! makes a missing billTypeName or billAmount extra throw right away, while the
        // other string extras may be null.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0L)
        val tempMonth = intent.getStringExtra("chooseMonth")
        tempMonth?.let {
            chooseMonth = it
        }

        // Must come after the extras are read. refreshData passes billName!! to setColor, so a
        // missing billName extra fails here.
        refreshData()
    }

    override fun initZsData() {

        iv_back.setOnClickListener { finish() }

        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsMRActivity, "editBill")
                // Passes every current field plus isAppend = 2 to the editor. The request code 100
                // is the value onActivityResult checks for.
                var intent = Intent(this@BillDetailsMRActivity, AppendBillMRActivity::class.java)
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                startActivityForResult(intent, 100)
            }
        })

        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The stored data changes only when the dialog's delete callback fires, not when
                // the dialog opens.
                var deleteMRDialog = DeleteBillMRDialog(this@BillDetailsMRActivity)
                deleteMRDialog.setOnDeleteClickListence(object :DeleteBillMRDialog.OnDeleteClickListence{
                    override fun delete() {
                        MobclickAgent.onEvent(this@BillDetailsMRActivity, "deleteBill")
                        // If the stored list is null, the let block is skipped. Nothing is saved,
                        // no toast appears and the screen stays open.
                        var infoDateList = SharedPreUtils.getInstance().getDataList("billInfoList")
                        // Set once the bill is removed. Every match test also checks !flag, so
                        // nothing is changed after the first removal.
                        var flag = false
                        infoDateList?.let {
                            for (i in infoDateList.indices) {
                                var billInfo = infoDateList[i]
                                if (chooseMonth == billInfo.date && !flag) {
                                    var jzHomeBillBean = billInfo.jzHomeBillBean!!
                                    for (j in jzHomeBillBean.dailyBillDetailList!!.indices) {
                                        var dailyBillDetail = jzHomeBillBean.dailyBillDetailList!![j]
                                        if (dailyBillDetail.id == dailyBillId && !flag) {
                                            for (k in dailyBillDetail.userAccountBooks!!.indices) {
                                                var singleBillBean = dailyBillDetail.userAccountBooks!![k]
                                                if (singleBillBean.id == billId && !flag) {
                                                    // The amounts are BigDecimal strings. For example, a
                                                    // day income of "100.00" minus a billAmount of
                                                    // "12.50" is stored as "87.50", and the month's
                                                    // totalIncomeAmount drops by the same 12.50.
                                                    if (billTypeName == "收入") {
                                                        // 此条账单为收入账单
                                                        dailyBillDetail.incomeAmount = BigDecimal(dailyBillDetail.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        jzHomeBillBean.totalIncomeAmount = BigDecimal(jzHomeBillBean.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                    } else {
                                                        // 此条账单位支出账单
                                                        dailyBillDetail.expenditureAmount = BigDecimal(dailyBillDetail.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                        jzHomeBillBean.totalExpenditureAmount = BigDecimal(jzHomeBillBean.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                    }
                                                    // Removes by object equality. The break ends the
                                                    // bill loop, so the changed list is not indexed
                                                    // again.
                                                    dailyBillDetail.userAccountBooks!!.remove(singleBillBean)
                                                    flag = true
                                                    break
                                                }
                                            }
                                            // Runs for each day whose id matched, after its bill
                                            // loop. A day left with no bills is removed from the
                                            // month, and the break stops the day loop.
                                            if (dailyBillDetail.userAccountBooks!!.size == 0) {
                                                jzHomeBillBean.dailyBillDetailList!!.remove(dailyBillDetail)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            // The whole list is written back even when no bill matched. The toast
                            // and finish below happen only when flag is true.
                            SharedPreUtils.getInstance().setDataList("billInfoList", infoDateList)
                            if (!flag) return
                            ToastUtils.showShort("删除成功")
                            finish()
                        }
                    }
                })
                deleteMRDialog.show()

            }
        })

    }

    override fun setZsLayoutId() = 2131427357

    /**
     * Any result code is accepted as long as the returned intent is not null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 接收到了数据
        if (requestCode == 100 && data != null) {
            // The cast throws if "singleBillBean" is missing or holds another type.
            var bill = data.getSerializableExtra("singleBillBean") as SingleBillBean
            // billType is converted with toInt(). A value of 1 becomes "收入", and any other value
            // or null becomes "支出", so the delete logic picks the matching totals.
            billTypeName = bill.billType?.toInt()?.let {
                if (it == 1) {
                    "收入"
                } else {
                    "支出"
                }
            } ?: "支出"
            // dailyBillId and chooseMonth follow the edited date, so a later edit or delete finds
            // the bill where it now is.
            billId = bill.id
            billName = bill.billName
            // Stored as text so that delete can parse it again with BigDecimal.
            billAmount = bill.billAmount.toString()
            billDate = bill.billDate
            // Recomputed from the new billDate with BillBook.dayId, whose result must equal the id
            // of the day entry. The !! makes a null billDate throw.
            dailyBillId = BillBook.dayId(bill.billDate!!)
            // Takes the first seven characters of billDate, so the date must be at least seven
            // characters long. This prefix is what the delete loop compares with billInfo.date.
            chooseMonth = bill.billDate!!.substring(0, 7)
            remarks = bill.remarks
            refreshData()

        }
    }

    /**
     * Called once at start-up and again after each edit. The null remarks or billDate values are
     * shown as given.
     */
    fun refreshData() {
        tv_type_name.text = billTypeName
        tv_bill_name.text = billName
        tv_amount.text = billAmount
        tv_time.text = billDate
        tv_remarks.text = remarks
        setColor(billName!!, billTypeName)
    }

    // Picks the category icon and the title background color resource for a bill
    fun setColor(billName: String, billTypeName: String) {
        // These defaults stay for any category that does not set a value. "住房", "彩票", "水果" and
        // "学习" change only the icon and keep this background.
        var icon = 2131492912
        var backgroundColor = 2131034192
        when (billName) {
            "餐饮" -> {
                icon = 2131492909
                backgroundColor = 2131034195
            }
            "零食" -> {
                icon = 2131492959
                backgroundColor = 2131034185
            }
            "日用" -> {
                icon = 2131492992
                backgroundColor = 2131034172
            }
            "服饰" -> {
                icon = 2131492914
                backgroundColor = 2131034162
            }
            "美容" -> {
                icon = 2131492968
                backgroundColor = 2131034195
            }
            "通讯" -> {
                icon = 2131493026
                backgroundColor = 2131034189
            }
            "住房" -> {
                icon = 2131493043
            }
            "交通" -> {
                icon = 2131492947
                backgroundColor = 2131034162
            }
            "宠物" -> {
                icon = 2131492907
                backgroundColor = 2131034162
            }
            "兼职" -> {
                icon = 2131492934
                backgroundColor = 2131034172
            }
            "理财" -> {
                icon = 2131492954
                backgroundColor = 2131034189
            }
            "其他" -> {
                // For "其他" and "礼金", the icon and color depend on the bill type. "支出" takes the
                // first pair, and any other type, including "收入", takes the second.
                if (billTypeName == "支出") {
                    icon = 2131492912
                    backgroundColor = 2131034172
                } else {
                    icon = 2131492932
                    backgroundColor = 2131034191
                }
            }
            "礼金" -> {
                if (billTypeName == "支出") {
                    icon = 2131492910
                    backgroundColor = 2131034195
                } else {
                    icon = 2131492930
                    backgroundColor = 2131034162
                }
            }
            "娱乐" -> {
                icon = 2131493039
                backgroundColor = 2131034172
            }
            "书籍" -> {
                icon = 2131493009
                backgroundColor = 2131034191
            }
            "烟酒" -> {
                icon = 2131493037
                backgroundColor = 2131034195
            }
            "长辈" -> {
                icon = 2131493041
                backgroundColor = 2131034191
            }
            "运动" -> {
                icon = 2131493032
                backgroundColor = 2131034165
            }
            "旅行" -> {
                icon = 2131492963
                backgroundColor = 2131034162
            }
            "彩票" -> {
                icon = 2131492905
            }
            "居家" -> {
                icon = 2131492936
                backgroundColor = 2131034185
            }
            "快递" -> {
                icon = 2131492952
                backgroundColor = 2131034195
            }
            "水果" -> icon = 2131493006
            "社交" -> {
                icon = 2131493011
                backgroundColor = 2131034189
            }
            "亲友" -> {
                icon = 2131492990
                backgroundColor = 2131034185
            }
            "办公" -> {
                icon = 2131492890
                backgroundColor = 2131034189
            }
            "医疗" -> {
                icon = 2131493035
                backgroundColor = 2131034165
            }
            "学习" -> icon = 2131493030
            "孩子" -> {
                icon = 2131492929
                backgroundColor = 2131034165
            }
            "工资" -> {
                icon = 2131492918
                backgroundColor = 2131034195
            }
            "捐赠" -> {
                icon = 2131492949
                backgroundColor = 2131034191
            }
            "数码" -> {
                icon = 2131493013
                backgroundColor = 2131034172
            }
            "汽车" -> {
                icon = 2131492988
                backgroundColor = 2131034185
            }
            "礼物" -> {
                icon = 2131492961
                backgroundColor = 2131034172
            }
            "维修" -> {
                icon = 2131493028
                backgroundColor = 2131034165
            }
            "蔬菜" -> {
                icon = 2131492994
                backgroundColor = 2131034191
            }
            "购物" -> {
                icon = 2131492916
                backgroundColor = 2131034189
            }
            else -> backgroundColor = 2131034165
        }
        // The icon is a drawable resource id, and Glide loads it into iv_type.
        Glide.with(this).load(icon).into(iv_type)
        // The chosen value is used as a background resource for the title bar.
        rl_title.setBackgroundResource(backgroundColor)
    }
}
