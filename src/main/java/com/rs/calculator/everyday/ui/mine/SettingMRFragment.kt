/*
 * A settings screen whose three checkboxes write the voice, vibration and formula flags to MMKV,
 * and whose two rows open a style dialog and MineMRActivity. A horizontal RecyclerView works as a
 * picker for the number of decimal places. After the first layout measures the list, init pads the
 * data with blank entries and findView attaches the adapter and the scroll and touch listeners.
 * The touch listener sets isTouch. When a scroll that followed a touch comes to rest, the idle
 * callback clears isTouch and calls scrollToCenter. That method centers the nearest item,
 * highlights it and saves its value as "point".
 */
package com.rs.calculator.everyday.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.dialog.ChangeStyleDialog
import com.rs.calculator.everyday.ui.MainActivity
import com.rs.calculator.everyday.ui.base.BaseMRFragment
import com.rs.calculator.everyday.util.CenterItemUtils
import com.rs.calculator.everyday.util.MmkvUtil
import com.rs.calculator.everyday.util.RxUtils
import com.rs.calculator.everyday.util.SizeUtils
import com.rs.calculator.everyday.util.StatusBarUtil
import com.rs.calculator.everyday.util.StyleUtils
import com.rs.calculator.everyday.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import app.calc.core.common.config.AppConstant
import kotlinx.android.synthetic.main.fragment_setting.*

@SuppressLint("ClickableViewAccessibility", "SetTextI18n")
class SettingMRFragment : BaseMRFragment() {
    // Holds "智能" and then "1" to "10", with childViewHalfCount blank strings added at each end. It
    // stays null until init runs, and getItemCount dereferences it with !!.
    private var mDatas: MutableList<String>? = null
    private var mAdapter: MAdapter? = null

    /**
     * 两侧各自占位view的数量
     */
    private var childViewHalfCount = 0

    // Makes the sliding hint toast appear only on the first touch of the picker.
    private var isFirstIn = true
    // Set by the touch listener and cleared when the scroll goes idle. The smoothScrollBy issued
    // by scrollToCenter also ends in an idle state, but isTouch is already false by then, so it
    // does not trigger another snap.
    private var isTouch = false

    /**
     * RecyclerView中心距离左边的距离
     */
    private var centerToLiftDistance = 0

    // A scratch list of candidate positions and their distances to the list's center. It is
    // cleared before each snap.
    private val centerViewItems = ArrayList<CenterItemUtils.CenterViewItem>()

    private val decelerateInterpolator = DecelerateInterpolator()

    override fun setLayoutResId() = R.layout.fragment_setting

    // The picker setup waits for a global layout pass because rcv_point has no width before it is
    // measured.
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_set_top)
        // 声音设置
        cb_voice.setOnCheckedChangeListener { _, isChecked ->
            AppConstant.getInstance()
            // Each checkbox stores its state under its own MMKV key. initData sets the starting
            // values from AppConstant.
            MmkvUtil.set("voice",isChecked)
        }
        // 震动设置
        cb_shock.setOnCheckedChangeListener { _, isChecked ->
            AppConstant.getInstance()
            MmkvUtil.set("vibration",isChecked)
        }
        // 显示简洁公式
        cb_science.setOnCheckedChangeListener { _, isChecked ->
            AppConstant.getInstance()
            MmkvUtil.set("science",isChecked)
        }
        // 主题
        RxUtils.doubleClick(rl_change_style, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(context,"change_style")
                toShowStyle()
            }
        })
        // 设置
        RxUtils.doubleClick(rl_setting, object : RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().startActivity<MineMRActivity>()
            }
        })

        rcv_point.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)


        // This listener removes itself on its first call, so the padding and the adapter are set
        // up exactly once.
        rcv_point.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 防止多次调用
                rcv_point.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // recycler view总宽度
                val totalWidth = rcv_point.width
                // 标记一下中心，也就是中心距离左边的距离
                centerToLiftDistance = totalWidth / 2
                // Example: if the list is 1080 px wide and 55dp is 165 px, then 1080/165 = 6,
                // (6+1)/2 = 3 blanks go on each side, and the center is at 540 px.
                val itemViewWidth = SizeUtils.dp2px(55f)

                // 确定两侧占位view的数量
                childViewHalfCount = ((totalWidth / itemViewWidth) + 1) / 2

                // init must run before findView, because the adapter's item count reads mDatas
                // with !!.
                init()
                findView()
            }
        })
    }

    override fun initData() {
        cb_voice.isChecked = AppConstant.getInstance().isVoice
        cb_shock.isChecked = AppConstant.getInstance().isVibration
        cb_science.isChecked = AppConstant.getInstance().isScience
    }

    // Appends the real entries and then wraps them in blanks. With childViewHalfCount 3 this gives
    // 3 blanks, "智能", "1".."10" and 3 blanks, 17 items in total, so the first and last real values
    // can reach the center.
    private fun init() {
        if (null == mDatas) mDatas =
            ArrayList()
        mDatas!!.add("智能")
        for (i in 1..10) {
            mDatas!!.add(i.toString())
        }
        for (i in 0 until childViewHalfCount) {
            //在前面添加空白数据
            mDatas!!.add(0, "")
        }
        for (i in 0 until childViewHalfCount) {
            //在末尾添加空白数据
            mDatas!!.add("")
        }
    }

    private fun findView() {
        mAdapter = MAdapter()
        rcv_point.adapter = mAdapter
        // scrollToPosition only brings this position into view. It does not center it.
        rcv_point.scrollToPosition(AppConstant.getInstance().point + 2)

        rcv_point.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Invalidates every attached child on each scroll step so that each one redraws.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 遍历所有子view并重绘
                val itemCount = recyclerView.childCount
                for (i in 0 until itemCount) {
                    val view = recyclerView.getChildAt(i)
                    view.invalidate()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 静止没有滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager?

                    val firstItemPosition = manager!!.findFirstVisibleItemPosition()
                    val lastItemPosition = manager!!.findLastVisibleItemPosition()
                    Log.i(
                        "ccb",
                        "onScrollStateChanged:首个item: $firstItemPosition  末尾item:$lastItemPosition"
                    )

                    if(isTouch){
                        isTouch = false

                        // Takes the middle of the visible range as a first guess. For example, if
                        // positions 4 to 10 are visible, the guess is 7.
                        var currentPosition = (lastItemPosition - firstItemPosition) / 2 + firstItemPosition
                        // 找到布局中点的item
                        centerViewItems.clear()
                        // Compares the guess with its two neighbours by the distance from each
                        // item's center to the list's center. All three views must be attached, or
                        // the !! throws. If the guess is 0, it is used as it is.
                        if (currentPosition != 0) {
                            // 计算与布局中线最近的item
                            for (i in currentPosition - 1 until currentPosition + 2) {
                                val findViewByPosition = recyclerView.layoutManager!!.findViewByPosition(i)
                                val itemviewLeft = findViewByPosition!!.left
                                val itemViewCenter = itemviewLeft + findViewByPosition.width / 2
                                centerViewItems.add(CenterItemUtils.CenterViewItem(i, Math.abs(centerToLiftDistance - itemViewCenter)))
                            }
                            val closeViewItem: CenterItemUtils.CenterViewItem =
                                CenterItemUtils.getMinDifferItem(centerViewItems)
                            currentPosition = closeViewItem.position
                        }

                        scrollToCenter(currentPosition)
                    }
                }
            }

        })

        rl_ry.setOnClickListener {
            ToastUtils.showShort("可左右滑动切换当前小数位数")
        }

        rcv_point.setOnTouchListener (object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if(isFirstIn){
                    isFirstIn = false
                    ToastUtils.showShort("可左右滑动切换当前小数位数")
                }
                isTouch = true
                return false
            }

        })
    }

    /**
     * 将指定位置的item滑动至中间
     */
    private fun scrollToCenter(index: Int) {
        // Clamps the index to the non-blank range, from childViewHalfCount ("智能") to itemCount -
        // childViewHalfCount - 1 (the last number). With 17 items and 3 blanks per side, that
        // range is 3 to 13.
        var position = index
        Log.e("position 111", position.toString())

        // 如果位置在占位view范围内
        if (position < childViewHalfCount) {
            position = childViewHalfCount
        }

        // 如果位置在末尾占位view的范围内的话
        if (position >= mAdapter!!.itemCount - childViewHalfCount - 1) {
            position = mAdapter!!.itemCount - childViewHalfCount - 1
        }

        // 找到当前点击的View，接着找到并滑动至最近的中心位置
        val manager = rcv_point.layoutManager as LinearLayoutManager
        // The view can still be null if the clamped position is not attached. In that case nothing
        // is scrolled, highlighted or saved.
        val view = manager.findViewByPosition(position)
        Log.i("ccb", "滑动后中间View的索引: $position")
        // 当前view为null时（极少数）直接返回，避免崩溃
        if (view == null) return

        // 当前view宽度的一半
        val centerScrolled = view.width / 2


        //获取当前控件距离左侧的距离
        val currentScrollLiftDistance = view.left

        // 与中点的距离差
        val centerDistance = currentScrollLiftDistance - centerToLiftDistance + centerScrolled

        Log.i(
            "ccb", """
     居中位置距离左部距离: $centerToLiftDistance
     当前居中控件距离左部距离: $currentScrollLiftDistance
     当前居中控件的一半高度: $centerScrolled
     滑动后再次移动距离: $centerDistance
     """.trimIndent()
        )

        // centerDistance is the item's center minus the list's center. For example, with left 600
        // and width 165 the item's center is 682, so the list scrolls 682 − 540 = 142 px. A
        // negative value scrolls the other way.
        rcv_point.smoothScrollBy(centerDistance, 0, decelerateInterpolator)
        Log.e("position 222", position.toString())
        // The highlight changes at once, before the smooth scroll has finished.
        mAdapter!!.setSelectPosition(position)
        Log.e("position 333", mDatas!![position])
        // "智能" is saved as point 0 and a numeric entry as its integer value. A blank entry saves
        // nothing.
        if(mDatas!![position] == "智能"){
            AppConstant.getInstance()
            MmkvUtil.setInt("point",0)
        }else{
            if(!TextUtils.isEmpty(mDatas!![position])){
                AppConstant.getInstance()
                MmkvUtil.setInt("point", mDatas!![position].toInt())
            }
        }
    }

    // If the user picks a style, the current activity finishes and MainActivity starts in a new
    // task. overridePendingTransition(0, 0) turns off the transition animation.
    private fun toShowStyle() {
        val dialog = ChangeStyleDialog(activity!!)
        dialog.setOnSelectButtonListener(object :
            ChangeStyleDialog.OnSelectButtonListener {
            override fun select() {
                val intent = Intent(activity!!, MainActivity::class.java)
                //设置Activity启动模式
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                //关闭当前Activity
                activity!!.finish()
                startActivity(intent)
                //设置过渡动画
                activity!!.overridePendingTransition(0, 0)
            }
        })
        dialog.show()
    }

    // Binds the padded mDatas into the picker. Blank entries take up space but stay invisible, and
    // the chosen entry gets the style's text color.
    inner class MAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        fun setSelectPosition(position: Int) {
            selectPosition = position
            notifyDataSetChanged()
        }

        /**
         * A value of -1 means nothing has been snapped yet, so until then the highlight comes only
         * from the stored point.
         */
        private var selectPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return VH(
                LayoutInflater.from(context).inflate(
                    R.layout.item_selectpoint,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val vh = holder as VH
            var selectPoint: String
            if (AppConstant.getInstance().point == 0) {
                selectPoint = "智能"
            } else {
                selectPoint = AppConstant.getInstance().point.toString()
            }
            // An item is highlighted if it is the snapped position, or if its text matches the
            // stored point, where 0 is shown as "智能".
            if (selectPosition == i || selectPoint == mDatas?.get(i)) {
                vh.tv.setTextColor(StyleUtils.getTextColor(context!!))
            } else {
                vh.tv.setTextColor(resources!!.getColor(R.color.white_50))
            }
            // Blank padding items stay INVISIBLE rather than GONE so that they keep their width.
            if (TextUtils.isEmpty(mDatas?.get(i))) {
                // 用于撑起空间
                vh.itemView.visibility = View.INVISIBLE
            } else {
                vh.itemView.visibility = View.VISIBLE
                vh.tv.text = mDatas?.get(i)
            }
        }

        override fun getItemCount(): Int {
            return mDatas!!.size
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv: TextView = itemView.findViewById(R.id.tv)
        }
    }
}
