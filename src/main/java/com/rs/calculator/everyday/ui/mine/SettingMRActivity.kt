/*
 * Settings screen that binds three checkboxes to flags on the shared AppConstant singleton and
 * lets the user pick a decimal-place count from a horizontal, self-centering RecyclerView. After
 * the list's first layout, its width gives the center distance and childViewHalfCount. init() then
 * builds the labels padded with blanks at both ends, and findView() attaches the adapter and
 * listeners. When a touch-started scroll comes to rest, the item nearest the center is chosen, and
 * scrollToCenter clamps it, scrolls it to the middle, highlights it and stores it in
 * AppConstant.point.
 */
package com.rs.calculator.everyday.ui.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calc.core.common.config.AppConstant
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.bean.MessageSetting
import com.rs.calculator.everyday.dialog.ChangeStyleDialog
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.util.CenterItemUtils
import com.rs.calculator.everyday.util.CenterItemUtils.CenterViewItem
import com.rs.calculator.everyday.util.MmkvUtil
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.SizeUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.util.StyleUtils
import com.rs.calculator.everyday.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import kotlin.math.abs

@SuppressLint("NonConstantResourceId")
class SettingMRActivity : BaseMRActivity() {
    /**
     * Number of blank padding entries at each end of mDatas, so the first and last real labels can
     * reach the center; e.g. a 330px list with 110px items shows 3, giving (3+1)/2 = 2.
     */
    var childViewHalfCount = 0

    var mAdapter: MAdapter? = null
    /**
     * Blank padding, then "智能" (stored as point 0), then "1" to "10", then blank padding; it stays
     * null until init runs, and getItemCount dereferences it with !!, so the adapter is only
     * attached after init.
     */
    private var mDatas: MutableList<String>? = null

    //中间view到左边的距离
    private var centerToLiftDistance = 0
    /**
     * Makes the swipe hint toast appear only on the first touch of the list in this activity
     * instance.
     */
    private var isFirstIn = true
    /**
     * Set by the touch listener and cleared when scrolling goes idle, so only scrolls begun by a
     * finger are re-centered.
     */
    private var isTouch = false
    private val decelerateInterpolator = DecelerateInterpolator()//动画结束效果，效果为随着时间的流逝，速度逐渐慢下来

    /**
     * Scratch list of candidate positions with their distance from the list center, cleared and
     * refilled on each centering pass.
     */
    private val centerViewItems: MutableList<CenterViewItem> = ArrayList<CenterViewItem>()

    override fun setZsLayoutId(): Int {
        return 2131427427
    }

    /**
     * The picker setup waits for the first global layout because it needs the RecyclerView's
     * measured width, which is 0 before layout.
     */
    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_set_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Each checkbox writes straight into AppConstant; a programmatic isChecked change, as in
        // initZsData, fires these listeners too.
        findViewById<CheckBox>(R.id.cb_voice).setOnCheckedChangeListener { buttonView, isChecked ->
            AppConstant.getInstance().isVoice = isChecked
        }
        findViewById<CheckBox>(R.id.cb_shock).setOnCheckedChangeListener { buttonView, isChecked ->
            AppConstant.getInstance().isVibration = isChecked
        }
        findViewById<CheckBox>(R.id.cb_science).setOnCheckedChangeListener { buttonView, isChecked ->
            AppConstant.getInstance().isScience = isChecked
            // Besides storing the flag, science mode is announced over EventBus so other
            // subscribers can react.
            EventBus.getDefault().post(MessageSetting("change_science"))
        }

        RxUtils.doubleClick(findViewById(R.id.rl_change_style), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Logs an analytics event before opening the style dialog.
                MobclickAgent.onEvent(this@SettingMRActivity, "change_style")
                toShowStyle()
            }
        })

        RxUtils.doubleClick(findViewById(R.id.rl_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@SettingMRActivity.startActivity<MineMRActivity>()
            }
        })

        findViewById<RecyclerView>(R.id.rcv_point).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rcv_point).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself first so this setup runs once; later layouts would otherwise
                    // append another set of labels and create another adapter.
                    findViewById<RecyclerView>(R.id.rcv_point).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    // The list center in its own coordinates, compared later against each child's
                    // left edge and center.
                    centerToLiftDistance = findViewById<RecyclerView>(R.id.rcv_point).width / 2

                    //每一位viewItem的尺寸，对于本例子为55dp
                    val itemWidth: Int = SizeUtils.dp2px(55f)
                    //RecyclerView中可以显示的View的个数
                    val recycleViewShowChildCount: Int =
                        findViewById<RecyclerView>(R.id.rcv_point).width / itemWidth
                    //从中间画线，往左边走长度为：位于中间的View到左边View的个数
                    childViewHalfCount = (recycleViewShowChildCount + 1) / 2
                    // init must come before findView because the adapter reads mDatas.
                    init()
                    findView()
                }
            })
    }

    /**
     * With childViewHalfCount = 2 the result is ["", "", "智能", "1", …, "10", "", ""], 15 entries,
     * so label k sits at position k + 2; a second call would append another full set.
     */
    private fun init() {
        if (mDatas == null) {
            mDatas = ArrayList<String>()
        }
        mDatas!!.add("智能")
        for (i in 1..10) {
            mDatas!!.add(i.toString())
        }
        for (i in 0 until childViewHalfCount) {
            // Repeated insertion at index 0 prepends; the entries are identical blanks, so order
            // is irrelevant.
            mDatas!!.add(0, "")
        }
        for (i in 0 until childViewHalfCount) {
            mDatas!!.add("")
        }
    }

    inner class MAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Stays -1 until a touch-driven scroll picks an item, so the first highlight comes from
         * AppConstant.point instead.
         */
        private var selectPosition = -1

        inner class VH : RecyclerView.ViewHolder {
            var tv: TextView

            constructor(itemView: View) : super(itemView) {
                tv = itemView.findViewById(R.id.tv)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val holder: VH
            val itemView: View? =
                LayoutInflater.from(this@SettingMRActivity)
                    .inflate(2131427431, parent, false)
            holder = VH(itemView!!)
            return holder
        }


        /**
         * An unselected item is colored by comparing its label with the saved point, with "智能" for
         * 0. scrollToCenter stores the point right after setSelectPosition, so both branches
         * normally highlight the same item.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var viewHolder = holder
            var holder = viewHolder as VH
            var point: String
            if (AppConstant.getInstance().point == 0) {
                point = "智能"
            } else {
                point = AppConstant.getInstance().point.toString()
            }
            if (selectPosition != position) {
                if (point.equals(mDatas?.get(position))) {
                    holder.tv.setTextColor(StyleUtils.getTextColor(this@SettingMRActivity))
                } else {
                    holder.tv.setTextColor(
                        this@SettingMRActivity.resources.getColor(
                            2131034171
                        )
                    )
                }
            } else {
                holder.tv.setTextColor(StyleUtils.getTextColor(this@SettingMRActivity))
            }
            // Padding entries are INVISIBLE rather than GONE so they keep their width and push
            // real labels toward the center.
            if (TextUtils.isEmpty(mDatas?.get(position))) {
                holder.itemView.visibility = View.INVISIBLE
            } else {
                holder.itemView.visibility = View.VISIBLE
                holder.tv.text = mDatas?.get(position)
            }
        }

        override fun getItemCount(): Int {
            return mDatas!!.size
        }

        /**
         * Rebinds everything so both the old and the new highlight are redrawn.
         */
        fun setSelectPosition(selectPosition: Int) {
            this.selectPosition = selectPosition
            notifyDataSetChanged()
        }
    }

    override fun initZsData() {
        findViewById<CheckBox>(R.id.cb_voice).isChecked =
            AppConstant.getInstance().isVoice
        findViewById<CheckBox>(R.id.cb_shock).isChecked =
            AppConstant.getInstance().isVibration
        findViewById<CheckBox>(R.id.cb_science).isChecked =
            AppConstant.getInstance().isScience
    }

    private fun findView() {
        mAdapter = MAdapter()
        findViewById<RecyclerView>(R.id.rcv_point).adapter = mAdapter
        // Only brings position point + 2 into view without centering it; no snapping follows,
        // because isTouch is still false.
        findViewById<RecyclerView>(R.id.rcv_point).scrollToPosition(AppConstant.getInstance().point + 2)
        findViewById<RecyclerView>(R.id.rcv_point).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Invalidates each visible child on every scroll step so they redraw while moving.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val childCount: Int = recyclerView.childCount
                for (i in 0 until childCount) {
                    val childView: View = recyclerView.getChildAt(i)
                    childView.invalidate()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //当屏幕停止滚动
                    val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager?
                    //获得第一个可显示的View的Position
                    val firstVisibleItemPosition: Int =
                        layoutManager!!.findFirstVisibleItemPosition()
                    //获得最后一个可显示的View的Position
                    val lastVisibleItemPosition: Int =
                        layoutManager.findLastVisibleItemPosition()
                    Log.i(
                        "ccb", "onScrollStateChanged:首个item: " + firstVisibleItemPosition +
                                "  末尾item:" + lastVisibleItemPosition
                    )
                    // The flag is cleared first because the smoothScrollBy in scrollToCenter ends
                    // in another idle state, which must not start centering again.
                    if (isTouch) {
                        isTouch = false
                        var position: Int = 0
                        // Midpoint of the visible range as a first guess: visible 3..7 gives 5.
                        position = (lastVisibleItemPosition - firstVisibleItemPosition) / 2 +
                                firstVisibleItemPosition
                        centerViewItems.clear()
                        // Position 0 skips refinement; scrollToCenter clamps it to
                        // childViewHalfCount. Otherwise position-1, position and position+1 are
                        // measured: centers 80, 150, 220 against a center of 160 give 80, 10, 60,
                        // so position itself is kept.
                        if (position != 0) {
                            var i = position - 1
                            while (i < position + 2) {
                                val view =
                                    recyclerView.layoutManager!!.findViewByPosition(i)
                                val left = view!!.left
                                val centerX = view.width / 2 + left
                                centerViewItems.add(
                                    CenterViewItem(
                                        i, abs(
                                            centerToLiftDistance - centerX
                                        )
                                    )
                                )
                                i++
                            }
                            val minDifferItem: CenterViewItem =
                                CenterItemUtils.getMinDifferItem(centerViewItems)
                            // The candidate returned by CenterItemUtils.getMinDifferItem replaces
                            // the midpoint guess.
                            position = minDifferItem.position
                        }
                        scrollToCenter(position)
                    }
                }
            }
        })

        // Tapping around the list repeats the swipe hint.
        findViewById<RelativeLayout>(R.id.rl_ry).setOnClickListener {
            ToastUtils.showShort("可左右滑动切换当前小数位数")
        }

        // Returns false so the RecyclerView still receives the event and scrolls; the listener
        // only records that a touch happened.
        findViewById<RecyclerView>(R.id.rcv_point).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (isFirstIn){
                    isFirstIn = false
                    ToastUtils.showShort("可左右滑动切换当前小数位数")
                }
                isTouch = true
                return false
            }
        })
;    }

    /**
     * Clamps to childViewHalfCount .. itemCount - childViewHalfCount - 1, the first and last real
     * labels; with 2 and 15 items, 0 becomes 2 and 14 becomes 12.
     */
    private fun scrollToCenter(position: Int) {
        Log.e("position 111",position.toString())
        //如果滑到的位置不足：长度已经不足一半，则滑到第一个item
        var position2 = position
        if (position < childViewHalfCount) {
            position2 = childViewHalfCount
        }
        //如果滑到的位置，剩下的item不足一般了，则滑到最后一个item
        if (position2 >= mAdapter!!.itemCount - childViewHalfCount - 1) {
            position2 = mAdapter!!.itemCount - childViewHalfCount - 1
        }
        //有了Position后，将View移动到中间来，这个基本方法
        val layoutManager = findViewById<RecyclerView>(R.id.rcv_point).layoutManager as LinearLayoutManager
        //找到对应的View
        val view: View? = layoutManager.findViewByPosition(position2)
        Log.i("ccb", "滑动后中间View的索引: $position2")
        // If the target view isn't laid out, nothing scrolls and neither the highlight nor the
        // point changes.
        if (view == null) {
            return
        }
        val viewWidth = view.width / 2

        val left = view.left
        //实际剩余距离
        val scrollToEnd = left - centerToLiftDistance + viewWidth
        Log.i(
            "ccb", """
     居中位置距离左部距离: $centerToLiftDistance
     当前居中控件距离左部距离: $left
     当前居中控件的一半高度: $viewWidth
     滑动后再次移动距离: $scrollToEnd
     """.trimIndent()
        )

        // A positive distance moves content left: left 200, width 110 and center 160 give 200 -
        // 160 + 55 = 95.
        findViewById<RecyclerView>(R.id.rcv_point).smoothScrollBy(
            scrollToEnd,
            0,
            decelerateInterpolator
        )

        //改变当前点击的View的颜色
        Log.e("position 222",position2.toString())
        mAdapter!!.setSelectPosition(position2)
        Log.e("position 333",mDatas!![position2])
        // Maps the centered label back to a stored value, "智能" to 0 and digits parsed; blank
        // padding leaves the point unchanged.
        if (mDatas!![position2] == "智能") {
            AppConstant.getInstance().point = 0
        } else if (!TextUtils.isEmpty(mDatas!![position2])){
            AppConstant.getInstance().point =
                mDatas!![position2].toInt()
        }
    }

    private fun toShowStyle() {
        // Once a style is picked, the dialog's callback posts change_style and closes this screen.
        val changeStyleDialog = ChangeStyleDialog(this)
        changeStyleDialog.setOnSelectButtonListener(object : ChangeStyleDialog.OnSelectButtonListener {
            override fun select() {
                EventBus.getDefault().post(MessageSetting("change_style"))
                finish()
            }

        })
        changeStyleDialog.show()
    }
}
