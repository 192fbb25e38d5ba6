/*
 * Hosts the home screen's two calculator modes and its overflow menu. The basic and scientific
 * calculators are child fragments that are created on first selection and then kept. Switching
 * hides both and shows one, all in a single transaction. The two tab labels mirror the current
 * choice through their selected state and text color, and that selected state also stops a tap on
 * the active tab from rebuilding anything. On setup, the mode stored in AppConstant picks the
 * first page.
 */
package com.rs.calculator.everyday.ui.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.ui.convert.ConvertMRActivity
import com.rs.calculator.everyday.ui.mine.SettingMRActivity
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.SizeUtils
import com.rs.calculator.everyday.util.StatusBarUtil

import app.calc.core.common.config.AppConstant

import org.jetbrains.anko.startActivity

class QMHomeMRFragment : BaseMRFragment() {
    /**
     * Both fields stay null until their tab is first chosen; after that, the same instances are
     * reused through show and hide.
     */
    var basicCalcFragment: QMBasicCalcMRFragment? = null
    var scienceCalcFragment: ScienceCalcMRFragmentZs? = null
    override fun setLayoutResId(): Int {
        return R.layout.qm_fragment_home_layout
    }

    /**
     * 隐藏所有的fragment
     */
    private fun hideFragment(ft: FragmentTransaction) {
        // Only fragments that already exist can be hidden, so the null checks let this run before
        // either one is created.
        if (basicCalcFragment != null) {
            ft.hide(basicCalcFragment!!)
        }
        if (scienceCalcFragment != null) {
            ft.hide(scienceCalcFragment!!)
        }
    }

    private fun selectBasic() {
        // The calculator fragments are this fragment's children, as their container is in its view,
        // so they are restored and removed with it.
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Hiding both pages and resetting both tabs first means that only the page and label
        // chosen below end up visible and highlighted.
        hideFragment(transaction)
        updateDefault()
        // The first visit adds a new fragment to fl_main_content; later visits only show the kept
        // one, so its state survives switching.
        if (basicCalcFragment == null) {
            basicCalcFragment = QMBasicCalcMRFragment()
            transaction.add(R.id.fl_main_content, basicCalcFragment!!)
        } else {
            transaction.show(basicCalcFragment!!)
        }
        requireView().findViewById<TextView>(R.id.tv_basic).setTextColor(resources.getColor(R.color.textBlack))
        requireView().findViewById<TextView>(R.id.tv_basic).isSelected = (true)
        transaction.commit()
    }

    private fun selectScience() {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        if (scienceCalcFragment == null) {
            scienceCalcFragment = ScienceCalcMRFragmentZs()
            transaction.add(R.id.fl_main_content, scienceCalcFragment!!)
        } else {
            transaction.show(scienceCalcFragment!!)
        }
        requireView().findViewById<TextView>(R.id.tv_science).setTextColor(resources.getColor(R.color.textBlack))
        requireView().findViewById<TextView>(R.id.tv_science).isSelected = (true)
        transaction.commit()
    }

    /**
     * 显示pop开关
     */
    private fun showPopwindow() {
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.popup_home, null, false)
        val llUnit = inflate.findViewById<LinearLayout>(R.id.ll_convert)
        val llSetting = inflate.findViewById<LinearLayout>(R.id.ll_setting)
        // Builds a focusable popup sized to its content; a new one is inflated on every call.
        val popWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.setTouchable(true)
        // Returning false leaves every touch to the popup's own handling.
        popWindow.setTouchInterceptor { v: View?, event: MotionEvent? -> false }
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Shown below the more icon, shifted left by 90 dp converted to pixels.
        popWindow.showAsDropDown(requireView().findViewById(R.id.iv_more), SizeUtils.dp2px(-90f), 0)
        // Each menu entry opens its activity and then closes the popup.
        llUnit.setOnClickListener {
            requireActivity().startActivity<ConvertMRActivity>()
            popWindow.dismiss()
        }
        llSetting.setOnClickListener {
            requireActivity().startActivity<SettingMRActivity>()
            popWindow.dismiss()
        }
    }

    /**
     * 重置所有文本的状态
     */
    private fun updateDefault() {
        // Sets both tabs to unselected with the nav_text color; the caller then highlights one of
        // them.
        requireView().findViewById<TextView>(R.id.tv_basic).isSelected = (false)
        requireView().findViewById<TextView>(R.id.tv_science).isSelected = (false)
        requireView().findViewById<TextView>(R.id.tv_basic).setTextColor(resources.getColor(R.color.nav_text))
        requireView().findViewById<TextView>(R.id.tv_science).setTextColor(resources.getColor(R.color.nav_text))
    }

    override fun initView() {
        val activity = requireActivity()
        StatusBarUtil.setPaddingSmart(activity, requireView().findViewById(R.id.ll_basic_top))
        setDefaultFragment()
        requireView().findViewById<TextView>(R.id.tv_basic).setOnClickListener {
            // A tap on the tab that is already selected returns early, so no transaction is
            // committed.
            if (requireView().findViewById<TextView>(R.id.tv_basic).isSelected) return@setOnClickListener
            selectBasic()
        }
        requireView().findViewById<TextView>(R.id.tv_science).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.tv_science).isSelected) return@setOnClickListener
            selectScience()
        }
        // The more icon opens the popup through RxUtils.doubleClick rather than through a plain
        // click listener.
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_more), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showPopwindow()
            }
        })
    }

    /**
     * This is public, so it can be called again; a repeat call reuses the kept fragments through
     * show instead of adding new ones.
     */
    fun setDefaultFragment() {
        val appConstant = AppConstant.getInstance()
        if (appConstant.isScience) {
            selectScience()
        } else {
            selectBasic()
        }
    }

    override fun initData() {}
}
