package com.rs.calculator.everyday.ui.mine

import android.os.Bundle
import android.widget.Toast
import app.calc.core.common.fetch.fetchFeedback
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.vm.FeedbackViewModel
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Sends the text typed as feedback to the app's server; closes once the server took it. */
class FeedbackMRActivity : BaseMRActivity() {
    private val scope = MainScope()
    private lateinit var viewModel: FeedbackViewModel

    override fun setZsLayoutId(): Int = R.layout.activity_feedback

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "意见反馈"
        iv_back.setOnClickListener { finish() }
        viewModel = getViewModel(clazz = FeedbackViewModel::class)
        viewModel.resultHandler.observe(this) {
            Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show()
            finish()
        }
        RxUtils.doubleClick(bt_submit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val text = et_feedback.text.toString().trim()
                if (text.isEmpty()) {
                    Toast.makeText(this@FeedbackMRActivity, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                } else {
                    scope.launch { viewModel.fetchFeedback(FeedbackBean(text, "mrjsq")) }
                }
            }
        })
    }

    override fun initZsData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
