/*
 * Runs a countdown-timer screen. A circular picker (`timer`) sets minutes and seconds, and the
 * start, pause, continue and stop buttons post TimerState commands over EventBus; the countdown
 * itself is not run here. State events come back on the main thread. Each one redraws the picker
 * through initAngle and switches the button rows through updateViewStates. Config holds the shared
 * state: the current TimerState, the selected seconds, the label id counter and the flags for the
 * two built-in presets. A popup grid lists saved presets from TimerLableUtils; tapping one loads
 * its duration and starts it, and edit mode lets rows be deleted.
 */
package com.rs.calculator.everyday.ui.timer

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.ui.timer.bean.Timer
import com.rs.calculator.everyday.ui.timer.bean.TimerComparator
import com.rs.calculator.everyday.ui.timer.bean.TimerState
import com.rs.calculator.everyday.ui.timer.jkalarmclock.callback.OnCirclePickerTimeChangedListener
import com.rs.calculator.everyday.ui.timer.dialog.TimeSelectMinuteDialog
import com.rs.calculator.everyday.ui.timer.util.CommonTPoPWindow
import com.rs.calculator.everyday.ui.timer.util.Config
import com.rs.calculator.everyday.ui.timer.util.TimeUtils
import com.rs.calculator.everyday.ui.timer.util.TimerLableUtils
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.SizeUtils
import com.rs.calculator.everyday.util.StatusBarUtil

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import kotlinx.android.synthetic.main.fragment_timer.*

class TimerMRFragment : BaseMRFragment() {
    // Preset popup, built once per view in initTimerPopuWindow and reused by showPopWindow.
    private var mTimerPopupWindow: CommonTPoPWindow? = null
    // Duration on display, written only by initTime from picker callbacks; both start buttons
    // refuse to start while minute and second are both zero.
    private var minute = 0
    private var second = 0
    private var timerAdapter: TimerAdapter? = null
    // Edit/cancel toggle inside the popup; it stays null until the popup hands over its child
    // view, hence the ?. calls.
    private var tv_pop_edit: TextView? = null
    // Name for a new preset: it starts as the generated hint and is replaced by any non-empty text
    // typed into et_name; erasing all text keeps the last non-empty value.
    private var timerLabel: String = ""
    // Decides whether bt_zdy_start saves a preset before starting; each tap on tv_zdy_select flips
    // it.
    private var isAddLabel = true
    // Rows shown by the adapter, in sorted order; positions from the adapter callbacks index into
    // this list.
    private var timerList = arrayListOf<Timer>()
    // True when the next tap on tv_pop_edit enters edit mode; addTimerAdapter resets it whenever a
    // non-empty list is loaded.
    private var isEdit = true
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in initView, so a recreated view does not register twice;
        // EventBus throws on double registration.
        EventBus.getDefault().unregister(this)
    }

    override fun setLayoutResId(): Int = 2131427429

    override fun initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_convert_top)
        // If the previous countdown ended, shared state goes back to Idle with zero seconds before
        // initData reads it.
        if (Config.timerEnd) {//初始化计时器
            Config.timerState = TimerState.Idle
            Config.timerSeconds = 0
            Config.timerEnd = false
        }

        RxUtils.doubleClick(tv_click_zdy,{
            rl_bj_or_zdy.visibility = View.GONE
            ll_zdy.visibility = View.VISIBLE
            bt_start.visibility = View.GONE
            // Each built-in preset not yet deleted (flag still false) is left out of the count;
            // with 5 stored timers and both built-ins present, the hint number is 5 - 1 - 1 + 1 =
            // 4.
            val defaultWrite = if (!Config.timerRead) 1 else 0
            val defaultRun = if (!Config.timerRun) 1 else 0
            timerLabel = "计时器${TimerLableUtils.getTimerList().size - defaultWrite - defaultRun+1}"
            et_name.hint = timerLabel
        })

        RxUtils.doubleClick(tv_click_bj,{
            showPopWindow(mTimerPopupWindow)
        })

        bt_zdy_cancel.setOnClickListener {
            rl_bj_or_zdy.visibility = View.VISIBLE
            ll_zdy.visibility = View.GONE
            bt_start.visibility = View.VISIBLE
            et_name.setText("")
        }

        tv_zdy_select.setOnClickListener {
            if (isAddLabel) {
                // checked icon
                val nav_up = resources.getDrawable(2131493107)
                nav_up!!.setBounds(
                        0, 0, nav_up.minimumWidth,
                        nav_up.minimumHeight
                )

                tv_zdy_select.setCompoundDrawables(nav_up, null, null, null)
                tv_zdy_select.compoundDrawablePadding = SizeUtils.dp2px(10f)
            } else {
                // unchecked icon
                val nav_up = resources.getDrawable(2131493108)
                nav_up!!.setBounds(
                        0, 0, nav_up.minimumWidth,
                        nav_up.minimumHeight
                )

                tv_zdy_select.setCompoundDrawables(nav_up, null, null, null)
                tv_zdy_select.compoundDrawablePadding = SizeUtils.dp2px(10f)
            }
            isAddLabel = !isAddLabel
        }

        RxUtils.doubleClick(ll_selected_time,{
            // The dialog is seeded with the total seconds, e.g. 2 min 5 s gives 125; the confirmed
            // value is split back, so 125 becomes initAngle(2, 5).
            val selectMinuteDialog = TimeSelectMinuteDialog(activity!!, minute * 60 + second)
            selectMinuteDialog.setOnSelectButtonListener(object : TimeSelectMinuteDialog.OnSelectButtonListener {
                override fun sure(seconds: Int) {
                    initAngle(seconds / 60, seconds % 60)
                }
            })
            selectMinuteDialog.show()
        })

        RxUtils.doubleClick(bt_start,{
            if (minute == 0 && second == 0) {
                Toast.makeText(activity!!, "请先设定计时时间！", Toast.LENGTH_LONG).show()
            } else {
                toPlayOrPause()
            }
        })

        RxUtils.doubleClick(bt_zdy_start,{
            if (minute == 0 && second == 0) {
                Toast.makeText(activity!!, "请先设定计时时间！", Toast.LENGTH_LONG).show()
            } else {
                // A new preset takes the previous Config.timerLabelId + 1 as its id, stores it,
                // then reloads the popup list before starting.
                if (isAddLabel) {
                    val labelId = Config.timerLabelId + 1
                    Config.timerLabelId = labelId
                    TimerLableUtils.insertTimer(Timer(labelId, timerLabel, minute * 60 + second))
                    addTimerAdapter()
                }

                toPlayOrPause()
            }
        })

        RxUtils.doubleClick(bt_pause,{
            toPlayOrPause()
        })

        RxUtils.doubleClick(bt_continue,{
            toPlayOrPause()
        })

        RxUtils.doubleClick(bt_stop,{
            stopTimer()
        })

        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only non-empty text replaces the label, so an empty field falls back to the last
            // name or the hint.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                if (length > 0) {
                    timerLabel = s.toString()
                }
            }

        })

        // The popup's child view and adapter are created here, once per view.
        initTimerPopuWindow()
    }

    // EventBus picks the overload by the class of the posted object, and ThreadMode.MAIN lets
    // these handlers touch views.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        initAngle(0, 0)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Running) {
        // tick is split as seconds: 95 gives 1 minute, 35 seconds.
        val minuteAngle = state.tick / 60
        val secondAngle = state.tick % 60
        initAngle(minuteAngle, secondAngle)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        val minuteAngle = state.tick / 60
        val secondAngle = state.tick % 60
        initAngle(minuteAngle, secondAngle)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finish) {
        initAngle(0, 0)
        updateViewStates(state)
        // After resetting the view, the end is re-posted as Finished.
        EventBus.getDefault().post(TimerState.Finished)
    }

    override fun initData() {
        // Restores the picker and buttons from the saved seconds and state, e.g. 425 seconds shows
        // 7:05.
        val timerSeconds = Config.timerSeconds
        initAngle(timerSeconds / 60, timerSeconds % 60)
        updateViewStates(Config.timerState)
    }

    private fun addTimerAdapter() {
        // Built-ins with ids 1 and 2 are re-inserted only while missing and not deleted by the
        // user; the delete listener sets those flags.
        if (TimerLableUtils.getTimerWithId(1) == null && !Config.timerRead) {
            TimerLableUtils.insertTimer(Timer(1, "阅读", 60 * 30))
        }

        if (TimerLableUtils.getTimerWithId(2) == null && !Config.timerRun) {
            TimerLableUtils.insertTimer(Timer(2, "跑步", 60 * 30))
        }
        timerList.clear()
        val timerList = TimerLableUtils.getTimerList()
        // Only the newest 16 stored entries are kept: with 20 stored, entries 4 through 19 are
        // copied, and the list is then sorted with TimerComparator.
        if (timerList.size > 16) {
            this.timerList.addAll(timerList.subList(timerList.size - 16, timerList.size))
        } else {
            this.timerList = timerList
        }
        // An empty list hides the edit toggle; otherwise the toggle is reset to non-edit mode.
        if (this.timerList.size == 0) {
            tv_pop_edit?.visibility = View.GONE
        } else {
            tv_pop_edit?.visibility = View.VISIBLE
            tv_pop_edit?.text = "编辑"
            timerAdapter?.setEditTimer(false)
            isEdit = true
        }
        Collections.sort(this.timerList, TimerComparator())
        timerAdapter?.setNewInstance(this.timerList)
        timerAdapter?.notifyDataSetChanged()
        timerAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping a preset closes the popup, loads its duration onto the picker and starts
                // the timer at once.
                mTimerPopupWindow?.dismiss()
                val timerTime = this@TimerMRFragment.timerList[position].timerTime
                initAngle(timerTime / 60, timerTime % 60)
                toPlayOrPause()
            }
        })

        timerAdapter?.setDeleteListener(object : TimerAdapter.Linstener {
            override fun onClick(position: Int) {
                // Deleting a built-in sets its Config flag, so addTimerAdapter will not recreate
                // it; then the row is removed from storage by id and from the list.
                if (this@TimerMRFragment.timerList[position].id == 1) {
                    Config.setTimerRead()
                } else if (this@TimerMRFragment.timerList[position].id == 2) {
                    Config.setTimerRun()
                }
                TimerLableUtils.deleteTimerList(this@TimerMRFragment.timerList[position].id)
                this@TimerMRFragment.timerList.removeAt(position)
                if (this@TimerMRFragment.timerList.size == 0) {
                    tv_pop_edit?.visibility = View.GONE
                } else {
                    tv_pop_edit?.visibility = View.VISIBLE
                }
                timerAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initTimerPopuWindow() {
        mTimerPopupWindow = CommonTPoPWindow(activity!!, object : CommonTPoPWindow.PopCallback {
            override fun getPopWindowChildView(childView: View) {
                val recyclerView = childView?.findViewById<RecyclerView>(R.id.recyclerView)
                tv_pop_edit = childView?.findViewById(R.id.tv_pop_edit)
                // Four columns with vertical scrolling turned off; with at most 16 rows the grid
                // fills at most four lines.
                val gridLayoutManager: GridLayoutManager = object : GridLayoutManager(requireContext(), 4, VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                recyclerView?.layoutManager = gridLayoutManager

                timerAdapter = TimerAdapter()
                recyclerView?.adapter = timerAdapter
                tv_pop_edit?.setOnClickListener {
                    if (isEdit) {
                        tv_pop_edit?.text = "取消"
                        timerAdapter?.setEditTimer(true)
                    } else {
                        tv_pop_edit?.text = "编辑"
                        timerAdapter?.setEditTimer(false)

                    }
                    isEdit = !isEdit
                }

                // The list can only be loaded here, because the adapter and tv_pop_edit exist only
                // after the child view arrives.
                addTimerAdapter()
            }

        }, 2131427454)
    }

    private fun updateViewStates(timerState: TimerState) {
        // Idle, Finish and Finished show the start row and let the picker be dragged; Running and
        // Paused lock the picker and time selection and show the stop row with pause or continue.
        // Any other subtype changes nothing.
        when (timerState) {
            is TimerState.Idle, is TimerState.Finish, is TimerState.Finished -> {
                ll_selected_time.isEnabled = true
                ll_start.visibility = View.VISIBLE
                ll_stop.visibility = View.GONE

                timer.setScrollBtn(true)
            }

            is TimerState.Running -> {
                ll_selected_time.isEnabled = false
                ll_start.visibility = View.GONE
                ll_stop.visibility = View.VISIBLE

                bt_pause.visibility = View.VISIBLE
                bt_continue.visibility = View.GONE
                bt_stop.visibility = View.VISIBLE
                timer.setScrollBtn(false)
            }

            is TimerState.Paused -> {
                ll_selected_time.isEnabled = false
                ll_start.visibility = View.GONE
                ll_stop.visibility = View.VISIBLE

                bt_pause.visibility = View.GONE
                bt_continue.visibility = View.VISIBLE
                bt_stop.visibility = View.VISIBLE

                timer.setScrollBtn(false)
            }
        }
    }

    private fun showPopWindow(window: CommonTPoPWindow?) {
        mTimerPopupWindow?.dismiss()
        val location = IntArray(2)
        ll_start.getLocationOnScreen(location)
        // Centres the popup over ll_start and raises it by its own height plus 158 dp: with
        // ll_start at x=100, width 400 and popup width 300, x = 100 + 200 - 150 = 150.
        window?.showAtLocation(ll_start, Gravity.NO_GRAVITY, location[0] + ll_start.width / 2 - window.width / 2, location[1] - window.height - SizeUtils.dp2px(158f))
    }

    private fun stopTimer() {
        // Stopping posts Idle and cancels notification 9999.
        EventBus.getDefault().post(TimerState.Idle)
        Config.hideNotification(9999)
    }

    private fun initAngle(m: Int, s: Int) {
        // The minutes and seconds become one angle for the picker, and a fresh listener is
        // attached on every call; the initial callback keeps seconds, while the drag-end callback
        // zeroes them.
        val minuteFloatAngle = TimeUtils.getMinuteFloatAngle(m, s)
        timer.setInitialTime(minuteFloatAngle)
        timer.setOnTimerChangeListener(object : OnCirclePickerTimeChangedListener {
            override fun onTimeInitail(minuteAngle: Float) {
                initTime(minuteAngle)
            }

            override fun endTimeChanged(minuteAngle: Float) {
                initTime(minuteAngle, false)
            }

            override fun eventCancel() {

            }

        })
    }

    private fun toPlayOrPause() {
        // The state in Config drives the command: Idle and Finished start from
        // Config.timerSeconds, Paused resumes from its tick, Running pauses at its tick, and any
        // other state posts nothing. The fragment waits for the state events instead of changing
        // the state itself.
        val timerState = Config.timerState
        when (timerState) {
            is TimerState.Idle -> {
                EventBus.getDefault().post(TimerState.Start(Config.timerSeconds))
            }
            is TimerState.Paused -> {
                EventBus.getDefault().post(TimerState.Start(timerState.tick))
            }
            is TimerState.Running -> {
                EventBus.getDefault().post(TimerState.Pause(timerState.tick))
            }
            is TimerState.Finished -> {
                EventBus.getDefault().post(TimerState.Start(Config.timerSeconds))
            }
        }
    }

    private fun initTime(currentPosition: Float, isShowSecond: Boolean = true) {
        // The picker angle is turned into an "m:s" string; "7:05" gives minute 7 and second 5,
        // shown as "07" and "05", and Config.timerSeconds becomes 425. With isShowSecond false the
        // second becomes 0, giving 420.
        val split = TimeUtils.getMinuteAngleToTime(currentPosition).split(":")
        minute = split[0].toInt()
        if (isShowSecond) {
            second = split[1].toInt()
        } else {
            second = 0
        }

        tv_minute.text = if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }

        if (isShowSecond) {
            tv_secounds.text = if (second < 10) "0$second" else "$second"
        } else {
            tv_secounds.text = "00"
        }

        Config.timerSeconds = minute * 60 + second
    }
}
