/*
 * Sets up the app process and runs a countdown timer driven by EventBus. In the main process only,
 * onCreate starts Koin, loads key-press sounds into a shared SoundPool, stores the install
 * channel, and registers this object with EventBus, the process lifecycle and the activity
 * callbacks; other processes only get a WebView data directory suffix. A Start event seeds
 * remainingSeconds, and timerHandler then ticks once a second, posting Running and finally Finish.
 * Pause, Paused, Idle and Finished halt the ticks. Config.timerState is the shared state the
 * background hook reads to decide whether to start the timer service.
 */
package com.rs.calculator.everyday.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import calc.common.core.base.di.appModules
import app.calc.core.input.SoundVibrator

import com.rs.calculator.everyday.service.MRNotifacation
import com.rs.calculator.everyday.ui.timer.ReminderJkMRActivity
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Finish
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Finished
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Idle
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Pause
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Paused
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Running
import com.rs.calculator.everyday.ui.timer.bean.TimerState.Start
import com.rs.calculator.everyday.ui.timer.service.startTimerService
import com.rs.calculator.everyday.ui.timer.service.TimerStopService
import com.rs.calculator.everyday.ui.timer.util.Config
import com.rs.calculator.everyday.util.ActivityUtil
import com.rs.calculator.everyday.util.ChannelUtil
import com.rs.calculator.everyday.util.LogUtils
import com.rs.calculator.everyday.util.MmkvUtil
import com.rs.calculator.everyday.util.SPUtils
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MRMyApplication : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Compared with currentProcessName() in onCreate; only the process whose name matches gets the
     * full setup.
     */
    val mainProcessName = "com.rs.calculator.everyday"
    /**
     * Seconds left in the countdown. It is written by the Start subscriber and by timerHandler,
     * and both run on the main thread.
     */
    var remainingSeconds = 0

    companion object {
        /**
         * Set at the start of onCreate. Reading it earlier throws, because Delegates.notNull has
         * no initial value.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    // Reads the current process name, trimming the padding of /proc/self/cmdline
    public fun currentProcessName(): String? {
        var processName: String?
        try {
            var text = BufferedReader(
                FileReader(
                    File("/proc/self/cmdline")
                )
            ).use { it.readLine() }
            // This predicate strips every char up to and including the space, which covers the NUL
            // bytes that pad cmdline. If readLine returns null for an empty file, this call throws
            // and the catch below returns null.
            text = text.trim { it <= ' ' }
            processName = text
        } catch (e: Exception) {
            e.printStackTrace()
            processName = null
        }
        return processName
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes outside the primary dex can load during startup.
        MultiDex.install(base)
    }

    public override fun onCreate() {
        super.onCreate()
        // Set first because the sound loads below pass CONTEXT.
        CONTEXT = this.getApplicationContext()
        // Must come before the MmkvUtil.set calls further down.
        MMKV.initialize(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = currentProcessName()
            // On Android P and later, each process that uses WebView needs its own data directory,
            // and the suffix must be set before the first WebView is created. It is applied only
            // when the process name differs from the package name.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Secondary processes stop here, so they skip DI, the sounds, EventBus registration,
        // analytics and the notification.
        if (!TextUtils.equals(mainProcessName, currentProcessName())) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MRMyApplication)
            modules(appModules)
        }

        // The map is replaced on every onCreate, while the pool is built only when none exists and
        // is reused otherwise. Up to 16 sounds can play at the same time.
        SoundVibrator.soundMap = HashMap()
        if (SoundVibrator.soundPool == null) {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            SoundVibrator.soundPool = SoundPool.Builder().setMaxStreams(16)
                .setAudioAttributes(attributes).build()
        }
        // Key sounds, keyed by the spoken text or by the view id
        SoundVibrator.soundMap!!["0"] = SoundVibrator.soundPool!!.load(this, 2131623963, 1)
        SoundVibrator.soundMap!!["1"] = SoundVibrator.soundPool!!.load(this, 2131623951, 1)
        SoundVibrator.soundMap!!["2"] = SoundVibrator.soundPool!!.load(this, 2131623962, 1)
        SoundVibrator.soundMap!!["3"] = SoundVibrator.soundPool!!.load(this, 2131623961, 1)
        SoundVibrator.soundMap!!["4"] = SoundVibrator.soundPool!!.load(this, 2131623943, 1)
        SoundVibrator.soundMap!!["5"] = SoundVibrator.soundPool!!.load(this, 2131623942, 1)
        SoundVibrator.soundMap!!["6"] = SoundVibrator.soundPool!!.load(this, 2131623956, 1)
        SoundVibrator.soundMap!!["7"] = SoundVibrator.soundPool!!.load(this, 2131623955, 1)
        SoundVibrator.soundMap!!["8"] = SoundVibrator.soundPool!!.load(this, 2131623940, 1)
        SoundVibrator.soundMap!!["9"] = SoundVibrator.soundPool!!.load(this, 2131623950, 1)
        // The keys from here to the integer block start by reusing the same ten resources as the
        // digit keys, in the same order, so each pair plays one sound. Each load call still
        // returns its own sound id.
        SoundVibrator.soundMap!!["\u96f6"] = SoundVibrator.soundPool!!.load(this, 2131623963, 1)
        SoundVibrator.soundMap!!["\u58f9"] = SoundVibrator.soundPool!!.load(this, 2131623951, 1)
        SoundVibrator.soundMap!!["\u8d30"] = SoundVibrator.soundPool!!.load(this, 2131623962, 1)
        SoundVibrator.soundMap!!["\u53c1"] = SoundVibrator.soundPool!!.load(this, 2131623961, 1)
        SoundVibrator.soundMap!!["\u8086"] = SoundVibrator.soundPool!!.load(this, 2131623943, 1)
        SoundVibrator.soundMap!!["\u4f0d"] = SoundVibrator.soundPool!!.load(this, 2131623942, 1)
        SoundVibrator.soundMap!!["\u9646"] = SoundVibrator.soundPool!!.load(this, 2131623956, 1)
        SoundVibrator.soundMap!!["\u67d2"] = SoundVibrator.soundPool!!.load(this, 2131623955, 1)
        SoundVibrator.soundMap!!["\u634c"] = SoundVibrator.soundPool!!.load(this, 2131623940, 1)
        SoundVibrator.soundMap!!["\u7396"] = SoundVibrator.soundPool!!.load(this, 2131623950, 1)
        SoundVibrator.soundMap!!["\u62fe"] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623958, 1)
        SoundVibrator.soundMap!!["\u4f70"] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623945, 1)
        SoundVibrator.soundMap!!["\u4edf"] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623960, 1)
        SoundVibrator.soundMap!!["\u4e07"] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623959, 1)
        SoundVibrator.soundMap!!["\u4ebf"] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623946, 1)
        SoundVibrator.soundMap!!["-"] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623944, 1)
        SoundVibrator.soundMap!!["."] = SoundVibrator.soundPool!!.load(CONTEXT, 2131623954, 1)
        // SoundPool loads asynchronously, so a sound played right after startup may not be ready
        // yet.
        SoundVibrator.soundMap!![2131230871] = SoundVibrator.soundPool!!.load(this, 2131623941, 1)
        SoundVibrator.soundMap!![2131230861] = SoundVibrator.soundPool!!.load(this, 2131623936, 1)
        SoundVibrator.soundMap!![2131230872] = SoundVibrator.soundPool!!.load(this, 2131623938, 1)
        SoundVibrator.soundMap!![2131230869] = SoundVibrator.soundPool!!.load(this, 2131623939, 1)
        SoundVibrator.soundMap!![2131230878] = SoundVibrator.soundPool!!.load(this, 2131623949, 1)
        SoundVibrator.soundMap!![2131230888] = SoundVibrator.soundPool!!.load(this, 2131623948, 1)
        SoundVibrator.soundMap!![2131230853] = SoundVibrator.soundPool!!.load(this, 2131623953, 1)
        SoundVibrator.soundMap!![100000] = SoundVibrator.soundPool!!.load(this, 2131623957, 1)
        SoundVibrator.soundMap!![200000] = SoundVibrator.soundPool!!.load(this, 2131623952, 1)
        SoundVibrator.soundMap!![300000] = SoundVibrator.soundPool!!.load(this, 2131623937, 1)
        // Both keys get the same channel value.
        MmkvUtil.set("channel", ChannelUtil.getChannel(this))
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        EventBus.getDefault().register(this)

        val channel = ChannelUtil.getChannel(this)
        // Analytics start at launch only when the channel string contains "lm" or the stored
        // agreement flag is true. Otherwise this launch skips it here.
        if (channel.contains("lm") || SPUtils.getInstance("app_config").getBoolean("agreement_status", false)) {
            initAnalytics()
        }
        MRNotifacation.showNotification(this)
        registerActivityLifecycleCallbacks(this)
    }

    public fun initAnalytics() {
        var channel = ChannelUtil.getChannel(this)
        // preInit runs before init with the same key and channel. Afterwards, page views are
        // collected automatically and setProcessEvent enables event reporting across processes.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", channel)
        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    public override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        // Drops any pending tick, so the handler holds no queued work.
        timerHandler.removeCallbacksAndMessages(null)
        super.onTerminate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(state: Start) {
        LogUtils.e("application timer Start")
        // A Start during a running countdown only overwrites the count. The tick that is already
        // queued runs first, and its removeMessages discards the extra one, so ticking continues
        // from the new value.
        remainingSeconds = state.duration
        timerHandler.sendEmptyMessageDelayed(100, 1000)
    }

    // Counts the timer down once per second
    val timerHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 100) {
                    // Removing pending ticks first keeps at most one tick queued, however many
                    // Start events arrived.
                    removeMessages(100)

                    // Trace for a duration of 3: the ticks at 1 s and 2 s post Running(2) and
                    // Running(1). The tick at 3 s reaches 0 and finishes. The tick at 4 s reaches
                    // -1 and returns without rescheduling, which ends the loop. A duration of 0
                    // ends at the first tick with nothing posted.
                    remainingSeconds--
                    if (remainingSeconds < 0) {
                        return
                    } else if (remainingSeconds > 0) {
                        val running = Running(remainingSeconds)
                        EventBus.getDefault().post(running)
                        Config.timerState = running

                    } else if (remainingSeconds == 0) {
                        Config.timerEnd = true
                        val finish = Finish(remainingSeconds)
                        Config.timerState = finish
                        EventBus.getDefault().post(finish)
                        // Posts the same event that onAppForegrounded posts.
                        EventBus.getDefault().post(TimerStopService)
                        val intent = Intent(this@MRMyApplication, ReminderJkMRActivity::class.java)
                        // NEW_TASK is needed because the activity is started from the application,
                        // not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)

                    }
                    // Reached for every value of 0 or more, including the finishing tick, so one
                    // more tick runs and hits the negative branch.
                    sendEmptyMessageDelayed(100, 1000)
                }
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(state: Finished) {
        LogUtils.e("application timer Finished")
        Config.timerState = state
        // Stopping the ticks leaves remainingSeconds as it was; only a new Start resets it.
        timerHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: Pause) {
        LogUtils.e("application timer Pause")
        // Pause is only translated into Paused with the same duration; the Paused subscriber below
        // does the stopping.
        EventBus.getDefault().post(Paused(event.duration))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(state: Paused) {
        LogUtils.e("application timer Paused")
        Config.timerState = state
        // Clears pending ticks, so the count freezes at its current remainingSeconds.
        timerHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(state: Idle) {
        LogUtils.e("application timer Idle")
        Config.timerState = state
        // Stops the ticks in the same way as Paused, but records Idle as the state.
        timerHandler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        LogUtils.e("application onAppForegrounded")
        // ON_START of the process lifecycle fires when the app's first activity becomes visible,
        // so this event is posted each time the app returns to the foreground.
        EventBus.getDefault().post(TimerStopService)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        LogUtils.e("application onAppBackgrounded")
        // Only a countdown in the Running state starts the service; any other state leaves it off.
        if (Config.timerState is Running) {
            startTimerService(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Each resumed activity is handed to ActivityUtil, and each destroyed one is passed to
        // finishActivity below.
        ActivityUtil.getInstance().addActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    public override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().finishActivity(activity)
    }
}
