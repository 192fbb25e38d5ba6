/*
 * Shows the ruler screen. initViewZs makes the back icon close the activity. initZsData sets the
 * title and status bar, then places the RulerView's zero point at the display centre and converts
 * it into tick indices before redrawing.
 */
package com.rs.calculator.everyday.ui.study

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.view.RulerView

class StudyZCMRActivity : BaseMRActivity() {
    override fun initViewZs(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initZsData() {
        //设置标题栏的高度
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        //设置状态栏颜色
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "直尺"

        // Place the ruler's zero point at the screen centre
        val windowManager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rulerView = findViewById<RulerView>(R.id.rulerView)
        // Integer division runs before toFloat, so an odd width such as 1081 gives 540.0; the
        // centre is that of the whole display, not of the view.
        val zeroX = (windowManager.defaultDisplay.width / 2).toFloat()
        val zeroY = (windowManager.defaultDisplay.height / 2).toFloat()
        rulerView.zeroX = zeroX
        rulerView.zeroY = zeroY
        // Converts the centre pixel into a tick index, e.g. zeroX 540, margin 20, stepX 10
        // gives round(52.0) = 52.
        rulerView.zeroIndexX = Math.round((zeroX - rulerView.margin) / rulerView.stepX)
        // Vertical counterpart using stepY; Math.round on a Float returns an Int.
        rulerView.zeroIndexY = Math.round((zeroY - rulerView.margin) / rulerView.stepY)
        // Redraw comes last so drawing uses the zero point and indices set above.
        rulerView.redraw()
    }

    override fun setZsLayoutId(): Int {
        return R.layout.activity_mr_study_zc
    }
}
