/*
 * Converts an amount in one base currency into two target currencies using rates fetched over the
 * network. A calculator keypad sends digits to a CalculatorPresenter, whose display callback
 * writes the amount into tv_amount and recomputes both target rows. The selected currency codes
 * and the amount live in the TextViews, so every calculation reads its inputs back from the views,
 * while the fetched rates are kept in resultMap, keyed by currency code. Choosing a currency opens
 * SelectCurrencyMRActivity; a new base currency clears the rates and fetches them again, while a
 * new target only recomputes its own row.
 */
package com.rs.calculator.everyday.ui.convert.rate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.CurrencyBean
import com.rs.calculator.everyday.http.RetrofitClient
import com.rs.calculator.everyday.qm_calculator.CalcEraseButton
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.ui.convert.tax.CityItem
import com.rs.calculator.everyday.util.DateUtil
import com.rs.calculator.everyday.util.LogUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.util.isInternetAvailable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import app.calc.core.input.ButtonSet
import app.calc.core.input.CalculatorPresenter

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.Date

class ExchangeRateMRActivity:BaseMRActivity() {

    /**
     * Holds the job of the most recent rate request; each call to getRateList replaces it.
     */
    private var launch1: Job? = null
    private var presenter: CalculatorPresenter? = null
    /**
     * Rates relative to the base currency that was shown when they were fetched. It is null until
     * the first "ok" reply and again after the base changes, and while it is null every target
     * that differs from the base shows the unsupported text.
     */
    private var resultMap: Map<String, CurrencyBean>? = null
    /**
     * These three request codes tell onActivityResult which of the three currency rows the picker
     * was opened from.
     */
    private val REQUEST_CODE_UNIT_ONE = 0x1001
    private val REQUEST_CODE_UNIT_TWO = 0x1002
    private val REQUEST_CODE_UNIT_THREE = 0x1003

    override fun setZsLayoutId(): Int {
        return R.layout.activity_exchange_rate
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "汇率换算"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The keypad buttons are wired to this presenter in initZsData. The presenter reports each
        // change to the display through onCurrentValue, which rewrites the amount and reconverts
        // it.
        presenter = CalculatorPresenter()
        presenter?.displayListener = object : CalculatorPresenter.DisplayListener {
            override fun onCurrentValue(display: String) {
                // an empty input falls back to a default amount of 100
                if (display == "0"){
                    findViewById<TextView>(R.id.tv_amount).text = "100"
                }else{
                    findViewById<TextView>(R.id.tv_amount).text = display
                }
                toRateResult()
            }

            override fun onExpression(expression: String) {

            }
        }
        // Pulling to refresh goes through the same connectivity check as the first load, so the
        // indicator is finished on every path.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                checkNetWork()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

        })
        // All three rows open the same picker. Only the request code differs, so the result can be
        // routed back to the matching row.
        findViewById<LinearLayout>(R.id.ll_unit_one).setOnClickListener {
            val intent = Intent(this, SelectCurrencyMRActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_UNIT_ONE)
        }
        findViewById<LinearLayout>(R.id.ll_unit_two).setOnClickListener {
            val intent = Intent(this, SelectCurrencyMRActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_UNIT_TWO)
        }
        findViewById<LinearLayout>(R.id.ll_unit_three).setOnClickListener {
            val intent = Intent(this, SelectCurrencyMRActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_UNIT_THREE)
        }
        // Fetches the rates for the default base currency as soon as the screen is built.
        checkNetWork()
    }

    /**
     * When there is no connection, no request is made. The refresh indicator is still finished so
     * a pull does not spin forever, and a toast is shown.
     */
    private fun checkNetWork() {
        if (isInternetAvailable()) {
            getRateList()
        }else{
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            Toast.makeText(this,"请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getRateList() {
        // The coroutine runs on the Main dispatcher, so the view updates that follow the service
        // call happen on the UI thread.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["appkey"] = "YOUR_APP_KEY"
                // Rates are requested for whatever code tv_currency shows at this moment, so the
                // result is relative to that base.
                map["currency"] = findViewById<TextView>(R.id.tv_currency).text.toString()
                val service = RetrofitClient(2)
                val rate = service.service.postSingleRate(map)
                // The indicator is finished before msg is checked, so it ends for an error reply
                // as well as for a successful one.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // Any msg other than "ok" is only logged, and the update time and the previous
                // resultMap stay as they were.
                if (rate.msg != "ok"){
                    LogUtils.e(rate.msg)
                    return@launch
                }
                findViewById<TextView>(R.id.tv_update_time).text = "更新时间："+DateUtil.dateToStr(
                    Date(), "MM.dd HH:mm:ss"
                )
                // Replaces the whole map, so a currency missing from the new reply falls back to
                // the unsupported text.
                resultMap = rate.result.list

                toRateResult()
            } catch (e: Exception) {
                // A failed request ends the pull-to-refresh indicator too, and says so.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                Toast.makeText(this@ExchangeRateMRActivity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Recomputes both target rows from the current amount and resultMap. It is called after a
     * fetch succeeds and after every keypad change.
     */
    private fun toRateResult(){
        amountTwo()
        amountThree()
    }

    /**
     * When the target code equals the base code, the amount is copied without using any rate.
     * Otherwise it is multiplied by the target's rate. For example, an amount of "1,250" has its
     * comma stripped to 1250, and with a rate of 0.14 it becomes 175.00.
     */
    private fun amountTwo(){
        if (findViewById<TextView>(R.id.tv_currency_two).text.toString()== findViewById<TextView>(R.id.tv_currency).text.toString()){
            findViewById<TextView>(R.id.tv_amount_two).text = String.format("%.2f", findViewById<TextView>(R.id.tv_amount).text.toString().replace(",","").toDouble())
        }else{
            val bean = resultMap?.get(findViewById<TextView>(R.id.tv_currency_two).text.toString())
            if (bean == null){
                findViewById<TextView>(R.id.tv_amount_two).text =  "汇率换算不支持"
            }else{
                // The rate is read as units of the target currency per one unit of the base.
                findViewById<TextView>(R.id.tv_amount_two).text = String.format("%.2f", bean.rate.toDouble() * findViewById<TextView>(R.id.tv_amount).text.toString().replace(",","").toDouble())
            }
        }
    }

    /**
     * Does the same as amountTwo, but for the third row's code and amount views.
     */
    private fun amountThree(){
        if (findViewById<TextView>(R.id.tv_currency_three).text.toString()== findViewById<TextView>(R.id.tv_currency).text.toString()){
            findViewById<TextView>(R.id.tv_amount_three).text = String.format("%.2f", findViewById<TextView>(R.id.tv_amount).text.toString().replace(",","").toDouble())
        }else{
            val bean = resultMap?.get(findViewById<TextView>(R.id.tv_currency_three).text.toString())
            if (bean == null){
                findViewById<TextView>(R.id.tv_amount_three).text =  "汇率换算不支持"
            }else{
                findViewById<TextView>(R.id.tv_amount_three).text = String.format("%.2f", bean.rate.toDouble() * findViewById<TextView>(R.id.tv_amount).text.toString().replace(",","").toDouble())
            }
        }
    }

    /**
     * ButtonSet.CALCULATOR.buttonIds is indexed by digit, so button i sends digit i to the
     * presenter.
     */
    override fun initZsData() {
        for (i in 0..9){
            val digit = i
            findViewById<TextView>(ButtonSet.CALCULATOR.buttonIds[i]).setOnClickListener {
                presenter?.inputDigit(digit)
            }
        }
        // Erase, clear and decimal input go through the presenter too, so they also end in
        // onCurrentValue and a recompute.
        findViewById<CalcEraseButton>(R.id.calc_btn_erase).setOnEraseListener(object : CalcEraseButton.OnEraseListener {
            override fun onErase() {
                presenter?.erase()
            }
        })
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener {
            presenter?.clear()
        }
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener {
            presenter?.inputDecimal()
        }
    }

    /**
     * A null data Intent, for example when the picker is closed without a choice, leaves every row
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The picker's selection arrives under the "CurrencyBean" extra and is cast to
            // CityItem.
            val bean = data.getSerializableExtra("CurrencyBean") as CityItem
            when(requestCode){
                REQUEST_CODE_UNIT_ONE -> {
                    if (resultCode == Activity.RESULT_OK){
                        // entries with an id below 5 carry a leading character that is not part of the code
                        if (bean.id < 5){
                            findViewById<TextView>(R.id.tv_currency).text = bean.nickName.substring(1)
                        }else{
                            findViewById<TextView>(R.id.tv_currency).text = bean.nickName
                        }
                        findViewById<TextView>(R.id.tv_name).text = bean.chinese
                        Glide.with(this).load(Uri.parse(bean.imageUrl)).into(findViewById<ImageView>(R.id.iv_country_img))
                        // A new base currency makes the old rates invalid, so they are dropped and
                        // it triggers a new fetch instead of a local recompute.
                        resultMap = null
                        getRateList()
                    }
                }
                REQUEST_CODE_UNIT_TWO -> {
                    if (resultCode == Activity.RESULT_OK){
                        // Trims the same leading character for ids below 5 as the base row does.
                        if (bean.id < 5){
                            findViewById<TextView>(R.id.tv_currency_two).text = bean.nickName.substring(1)
                        }else{
                            findViewById<TextView>(R.id.tv_currency_two).text = bean.nickName
                        }
                        findViewById<TextView>(R.id.tv_name_two).text = bean.chinese
                        Glide.with(this).load(Uri.parse(bean.imageUrl)).into(findViewById<ImageView>(R.id.iv_country_img_two))
                        // Only this row is recomputed, because the stored rates are still relative
                        // to an unchanged base.
                        amountTwo()
                    }
                }
                REQUEST_CODE_UNIT_THREE -> {
                    if (resultCode == Activity.RESULT_OK){
                        // Trims the same leading character for ids below 5 as the other rows.
                        if (bean.id < 5){
                            findViewById<TextView>(R.id.tv_currency_three).text = bean.nickName.substring(1)
                        }else{
                            findViewById<TextView>(R.id.tv_currency_three).text = bean.nickName
                        }
                        findViewById<TextView>(R.id.tv_name_three).text = bean.chinese
                        Glide.with(this).load(Uri.parse(bean.imageUrl)).into(findViewById<ImageView>(R.id.iv_country_img_three))
                        // Only the third row is recomputed, for the same reason as the second.
                        amountThree()
                    }
                }
            }
        }
    }


}
