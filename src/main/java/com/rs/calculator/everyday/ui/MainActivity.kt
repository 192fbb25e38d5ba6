/*
 * Hosts the main screen as four bottom tabs whose fragments share the fl_content container. A tab
 * is switched by hiding every fragment, then showing the chosen one, or adding it if this is its
 * first use. Each fragment is created once and then only hidden and shown, so it keeps its state;
 * the home tab is set up at start. The isSelected flags track the chosen tab: updateDefault clears
 * every tab's flag, colour and icon, then the chosen tab gets StyleUtils's colour and icon.
 * EventBus messages can restart the activity to apply a new style or return to home, and closing
 * takes two back presses within two seconds.
 */
package com.rs.calculator.everyday.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.MessageSetting
import com.rs.calculator.everyday.ui.account.AccountMRFragment
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.ui.home.QMHomeMRFragment
import com.rs.calculator.everyday.ui.study.StudyMRFragment
import com.rs.calculator.everyday.ui.timer.TimerMRFragment
import com.rs.calculator.everyday.util.StyleUtils

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMRActivity() {
    /**
     * Each tab's fragment stays null until its tab is first picked (home is made in initViewZs),
     * and the same instance is reused after that.
     */
    private var timerFragment: TimerMRFragment? = null
    private var accountFragment: AccountMRFragment? = null
    private var homeFragment: QMHomeMRFragment? = null
    private var studyFragment: StudyMRFragment? = null
    val handler = Handler()
    var isbz = false
    override fun setZsLayoutId(): Int = R.layout.activity_main
    override fun initZsData() {

    }

    /**
     * Only adds hide operations to the caller's transaction and commits nothing, so the caller
     * must show or add the chosen fragment and then commit.
     */
    private fun hideZsFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) transaction.hide(homeFragment!!)
        if (accountFragment != null) transaction.hide(accountFragment!!)
        if (timerFragment != null) transaction.hide(timerFragment!!)
        if (studyFragment != null) transaction.hide(studyFragment!!)
    }

    /**
     * Registers with EventBus, paired with the unregister in onDestroy, then shows home and wires
     * the four tab listeners.
     */
    override fun initViewZs(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        loadTime = System.currentTimeMillis()
        // Tab fragments the system restored are removed, so the screen starts afresh on the home tab.
        supportFragmentManager.fragments.filter { it.id == R.id.fl_content }.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // 创建Fragment对象
        if (homeFragment == null) {

            // On a fresh start homeFragment is null here, and setDefaultFragment needs it set.
            homeFragment = QMHomeMRFragment()
        }

        // Runs after the removal above, so the home fragment is the only one in fl_content.
        setDefaultFragment()
        // Tapping the tab that is already selected returns at once, so no extra transaction runs.
        // Every tab handler keeps the same order: hide all, reset all tabs, set the status bar,
        // add or show its fragment, highlight its tab, commit.
        ll_one.setOnClickListener {
            if (ll_one.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true, 0.2f)
                init()
            }
            // The home fragment is added only on first use; later taps just show it again.
            if (homeFragment == null) {
                homeFragment = QMHomeMRFragment()
                transaction.add(R.id.fl_content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(StyleUtils.getTextColor(this))
            iv_one.setImageResource(StyleUtils.getHomeIcon(this))
            ll_one.isSelected = true
            transaction.commit()
            // commit only schedules the transaction, so the fragment may not be visible yet when
            // this runs.
            homeFragment?.setDefaultFragment()
        }

        // Account, timer and study follow the home pattern with their own fragment and StyleUtils
        // icon, but do not reset an inner page.
        ll_five.setOnClickListener {
            if (ll_five.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true, 0.2f)
                init()
            }
            if (accountFragment == null) {
                accountFragment = AccountMRFragment()
                transaction.add(R.id.fl_content, accountFragment!!)
            } else {
                transaction.show(accountFragment!!)
            }
            tv_five.setTextColor(StyleUtils.getTextColor(this))
            iv_five.setImageResource(StyleUtils.getAccountIcon(this))
            ll_five.isSelected = true
            transaction.commit()
        }

        ll_six.setOnClickListener {
            if (ll_six.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true, 0.2f)
                init()
            }
            if (timerFragment == null) {
                timerFragment = TimerMRFragment()
                transaction.add(R.id.fl_content, timerFragment!!)
            } else {
                transaction.show(timerFragment!!)
            }
            tv_six.setTextColor(StyleUtils.getTextColor(this))
            iv_six.setImageResource(StyleUtils.getTimerIcon(this))
            ll_six.isSelected = true
            transaction.commit()
        }

        ll_four.setOnClickListener {
            if (ll_four.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true, 0.2f)
                init()
            }
            if (studyFragment == null) {
                studyFragment = StudyMRFragment()
                transaction.add(R.id.fl_content, studyFragment!!)
            } else {
                transaction.show(studyFragment!!)
            }
            tv_four.setTextColor(StyleUtils.getTextColor(this))
            iv_four.setImageResource(StyleUtils.getStudyIcon(this))
            ll_four.isSelected = true
            transaction.commit()
        }

    }

    /**
     * Adds rather than shows the fragment, so it must run once per setup after stale fragments are
     * gone; homeFragment must already be non-null.
     */
    private fun setDefaultFragment() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_content, homeFragment!!)
        transaction.commit()
        tv_one.setTextColor(StyleUtils.getTextColor(this))
        iv_one.setImageResource(StyleUtils.getHomeIcon(this))
        ll_one.isSelected = true
    }

    /**
     * Restores the unselected state, colours and icons of all the tabs.
     */
    private fun updateDefault() {
        // Uses fixed R.color and mipmap resources, not StyleUtils, so only the picked tab carries
        // the style's colour.
        ll_one.isSelected = false
        ll_five.isSelected = false
        ll_six.isSelected = false
        ll_four.isSelected = false
        tv_four.setTextColor(resources.getColor(R.color.common_text_color))
        iv_four.setImageResource(R.mipmap.or_bottom_study)
        tv_one.setTextColor(resources.getColor(R.color.common_text_color))
        tv_five.setTextColor(resources.getColor(R.color.common_text_color))
        tv_six.setTextColor(resources.getColor(R.color.common_text_color))
        iv_one.setImageResource(R.mipmap.or_bottom_home)
        iv_five.setImageResource(R.mipmap.or_bottom_account)
        iv_six.setImageResource(R.mipmap.or_bottom_timer)
    }

    /**
     * Starting at zero makes the first press always fall outside the 2000 ms window.
     */
    private var firstTime: Long = 0//创建long型名为firstTime的变量，用来记录第一次按下Back键的毫秒时间

    /**
     * Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500 ms
     * later and finishes; a press at 12500 instead would be 2500 ms later and shows the toast
     * again.
     */
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        when {
            // A gap of exactly 2000 ms is not greater than 2000, so it counts as the second press
            // and finishes.
            currentTimeMillis - firstTime > 2000 -> {
                Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
                firstTime = currentTimeMillis
            }
            else -> finish()
        }
    }

    /**
     * Delivered on the main thread, and only while this activity is registered from initViewZs up
     * to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: MessageSetting) {
        // Restarts this activity so every tab's colour and icon is read again from StyleUtils.
        if (state.message == "change_style") {
            val intent = Intent(this@MainActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            finish()
            startActivity(intent)
            // Zero animations make the restart look like an in-place refresh.
            overridePendingTransition(0, 0)
            return
        }
        // Repeats the home tab steps without the already-selected check, so home's
        // setDefaultFragment runs even when home is already showing.
        if (state.message == "change_science") {
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true, 0.2f)
                init()
            }
            if (homeFragment == null) {
                homeFragment = QMHomeMRFragment()
                transaction.add(R.id.fl_content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(StyleUtils.getTextColor(this))
            iv_one.setImageResource(StyleUtils.getHomeIcon(this))
            ll_one.isSelected = true
            transaction.commit()
            homeFragment?.setDefaultFragment()
        }
    }

    /**
     * 回收时，保存当前的Fragment下标
     */
    private var lastPosition: Int = 0
    /**
     * Time in milliseconds when initViewZs ran; zero until then.
     */
    var loadTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under "last_position", the same key that onRestoreInstanceState reads back.
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this after onCreate, so lastPosition keeps its default of zero until
        // onCreate has returned.
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription started in initViewZs so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }


    override fun onResume() {
        super.onResume()
    }


}
