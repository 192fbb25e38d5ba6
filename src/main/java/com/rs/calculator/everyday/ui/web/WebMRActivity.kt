package com.rs.calculator.everyday.ui.web

import android.os.Bundle
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_web.*

/** Shows a web page: the extras "url" and "title". */
class WebMRActivity : BaseMRActivity() {
    override fun setZsLayoutId(): Int = R.layout.activity_web

    override fun initViewZs(savedInstanceState: Bundle?) {
        // setPaddingSmart adds the status bar height to rl_top once, even if this runs again.
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = intent.getStringExtra("title")
        iv_back.setOnClickListener { finish() }
        // A missing url extra loads the empty string rather than passing null.
        web_view.loadUrl(intent.getStringExtra("url") ?: "")
    }

    // Nothing to fetch; everything comes from the intent extras.
    override fun initZsData() {
    }
}
