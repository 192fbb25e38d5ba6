/*
 * Shows a full-screen reminder when an alarm or timer fires: it wakes the screen, plays a looping
 * sound and closes on a swipe, on the bottom button or after three minutes. The "alarm_id" intent
 * extra picks the mode. A nonzero id loads an Alarm and offers snooze, while a missing or zero id
 * shows the timer layout with a close-only button. Every exit goes through finishActivity, which
 * reschedules repeating alarms, stops the sound through destroyEffects and finishes. onDestroy
 * repeats that cleanup and releases the wake lock and receiver.
 */
package com.rs.calculator.everyday.ui.timer

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.ui.base.BaseMRActivity
import com.rs.calculator.everyday.ui.timer.bean.Alarm
import com.rs.calculator.everyday.ui.timer.util.AlarmClockUtils
import com.rs.calculator.everyday.ui.timer.util.Config
import com.rs.calculator.everyday.ui.timer.util.TimeUtils

class ReminderJkMRActivity : BaseMRActivity() {
    private var alarm: Alarm? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Records which swipe panel last got a touch, 1 for ll_scroll_one and 2 for ll_scroll_two, so
     * onFling knows which direction closes the screen.
     */
    private var type = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Created while the activity is constructed, so its callbacks run on the thread that
     * constructed it.
     */
    private val maxReminderDurationHandler = Handler()
    /**
     * Set in initViewZs from the intent extra; it chooses notification 9998 or 9999 and whether
     * the bottom button snoozes or only closes.
     */
    private var isAlarmReminder = false
    /**
     * Assigned only in registerHeadsetPlugReceiver, the last step of initViewZs; onDestroy checks
     * isInitialized before unregistering.
     */
    private lateinit var headsetPlugReceiver: HeadsetPlugReceiver
    override fun setZsLayoutId(): Int {
        return R.layout.activity_alarm
    }

    /**
     * Only a one-shot alarm (days == -1) is disabled; repeating alarms stay enabled and are
     * rescheduled in finishActivity. A timer reminder has no alarm to update.
     */
    private fun closeAlarm() {
        if (alarm?.days == -1&&alarm != null) {
            alarm?.isEnabled = false
        }
        alarm?.let { AlarmClockUtils.updateAlarm(it) }
        finishActivity()
    }

    /**
     * The player is nulled after release, so a second call from onDestroy after finishActivity
     * skips it and only hides the notification again.
     */
    private fun destroyEffects() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        mediaPlayer = null
        if (isAlarmReminder) {
            Config.hideNotification(9998)
        } else {
            Config.hideNotification(9999)
        }
    }

    private fun finishActivity(useDelay: Boolean = true) {
        if (alarm != null) {
            // Only a positive days value reschedules, so the one-shot value -1 is left alone;
            // useDelay is passed through unchanged, and snoozeAlarm passes false.
            if (alarm?.days!! > 0) {
                Config.scheduleNextAlarm(alarm!!, useDelay)
            }
        }
        destroyEffects()
        finish()
        // Zero resource ids turn off the exit animation.
        overridePendingTransition(0, 0)
    }


    private fun registerHeadsetPlugReceiver() {
        headsetPlugReceiver = HeadsetPlugReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        registerReceiver(headsetPlugReceiver, intentFilter)
    }

    /**
     * Acts only while a wired headset is plugged in. With Config.earphone == 1 the sound goes to
     * the speaker in communication mode, and the volume keys adjust the music stream; otherwise
     * speakerphone is turned off.
     */
    @SuppressLint("WrongConstant")
    private fun setEarPhoneStatus() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        if (audioManager.isWiredHeadsetOn) {
            if (Config.earphone == 1) {
                audioManager.isMicrophoneMute = false
                audioManager.isSpeakerphoneOn = true
                volumeControlStream = AudioManager.STREAM_MUSIC
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            } else {
                audioManager.isSpeakerphoneOn = false
            }
        }
    }

    private fun setupAlarmButtons() {
        // Each listener consumes every event so the gesture detector receives the whole down, move
        // and up sequence; type is set first so onFling knows which panel it came from.
        findViewById<LinearLayout>(R.id.ll_scroll_one).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                type = 1
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
        findViewById<LinearLayout>(R.id.ll_scroll_two).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                type = 2
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
        // For an alarm this snoozes; a timer reminder can only be closed, through finishActivity
        // with its default useDelay of true.
        findViewById<TextView>(R.id.tv_delay_time).setOnClickListener {
            if (isAlarmReminder) {
                snoozeAlarm()
            } else {
                finishActivity()
            }
        }
    }

    private fun setupEffects() {
        // Alarm volume is divided by 100 for MediaPlayer's 0 to 1 scale, for example 60 becomes
        // 0.6; a timer plays the default alarm ringtone at full volume.
        val volume = if (alarm != null) alarm?.volume?.toFloat()?.div(100) else 1.toFloat()
        val soundUri =
            (if (alarm != null) alarm?.soundUri else RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString())!!

        // prepare runs synchronously. Any failure is swallowed, so the screen still shows without
        // sound, and the field is set only after start succeeds, which leaves it null for
        // destroyEffects.
        try {
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(this, Uri.parse(soundUri))
            mediaPlayer.setVolume(volume!!, volume)
            mediaPlayer.isLooping = true
            mediaPlayer.prepare()
            mediaPlayer.start()
            this.mediaPlayer = mediaPlayer
        } catch (exception: Exception) {
        }
    }

    /**
     * Only reachable when isAlarmReminder is true, which is when alarm has been loaded. The next
     * ring is delayTimeInMinutes * 60 seconds away, so 5 minutes gives 300. The toast says the
     * alarm will ring again after that many minutes.
     */
    private fun snoozeAlarm() {
        destroyEffects()
        Config.setupAlarmClock(alarm!!, alarm!!.delayTimeInMinutes * 60)
        Toast.makeText(
            this,
            alarm?.delayTimeInMinutes.toString() + "分钟后再次响铃",
            Toast.LENGTH_LONG
        )
            .show()
        finishActivity(false)
    }


    override fun initZsData() {

    }

    @SuppressLint("InvalidWakeLockTag")
    override fun initViewZs(savedInstanceState: Bundle?) {
        // These flags turn the screen on, keep it on and show this activity over the lock screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        if (mWakeLock == null) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            mWakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                        PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP or
                        PowerManager.ON_AFTER_RELEASE,
                "DingDong_Alarm"
            )
        }
        // Releasing a lock that is not held throws, and the empty catch absorbs that; the release
        // drops any hold left from an earlier call before acquiring again without a timeout.
        try {
            if (mWakeLock != null) {
                mWakeLock!!.release()
            }
        } catch (ex: Exception) {
        }
        if (mWakeLock != null) {
            mWakeLock!!.acquire()
        }
        // A missing extra reads as 0, which selects timer mode.
        val alarmId = intent.getIntExtra("alarm_id", 0)
        isAlarmReminder = alarmId != 0

        if (isAlarmReminder) {
            // An unknown id closes the screen before the timeout, buttons, sound and receiver are
            // set up, so onDestroy unregisters headsetPlugReceiver only once it exists.
            val find = AlarmClockUtils.getAlarmWithId(alarmId) ?: return finish()
            alarm = find
        }

        if (isAlarmReminder) {
            findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_timer).visibility = View.GONE
            // Config.style 0 uses the horizontal panel ll_scroll_one and any other value uses
            // ll_scroll_two; the same setting picks the background at the block below.
            if (Config.style == 0) {
                findViewById<LinearLayout>(R.id.ll_scroll_one).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_scroll_two).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_scroll_one).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_scroll_two).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_name).text = alarm?.label.toString()
            findViewById<TextView>(R.id.tv_time).text =
                (TimeUtils).getFormattedTime(TimeUtils.getPassedSeconds())
            findViewById<TextView>(R.id.tv_delay_time).text =
                alarm?.delayTimeInMinutes.toString() + "分钟后再响"


        } else {
            findViewById<TextView>(R.id.tv_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_timer).visibility = View.VISIBLE
            // In timer mode no swipe panel is visible, which leaves the button and the timeout as
            // the ways out.
            findViewById<LinearLayout>(R.id.ll_scroll_one).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_scroll_two).visibility = View.GONE
            findViewById<TextView>(R.id.tv_delay_time).text = "点击关闭提示"

        }
        if (Config.style == 0) {
            findViewById<ImageView>(R.id.iv_alarm_bg).setImageResource(R.mipmap.background)
            findViewById<TextView>(R.id.tv_delay_time)
                .setBackgroundResource(R.drawable.bg_alarm_close)
        } else {
            findViewById<ImageView>(R.id.iv_alarm_bg).setImageResource(R.mipmap.background2)
            findViewById<TextView>(R.id.tv_delay_time)
                .setBackgroundResource(R.drawable.bg_alarm_close2)
        }
        // Stop ringing automatically after three minutes
        maxReminderDurationHandler.postDelayed(
            { closeAlarm() },
            (3 * 60 * 1000).toLong()
        )
        // Sound routing is applied after the player starts, and the receiver then applies it again
        // whenever a headset is plugged in.
        setupAlarmButtons()
        setupEffects()
        setEarPhoneStatus()
        registerHeadsetPlugReceiver()
    }

    /**
     * Pending timeout callbacks are cleared so closeAlarm cannot run on a finished activity, and
     * the wake lock taken in initViewZs is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        maxReminderDurationHandler.removeCallbacksAndMessages(null)
        if (::headsetPlugReceiver.isInitialized) unregisterReceiver(headsetPlugReceiver)
        destroyEffects()
        if (mWakeLock?.isHeld == true) mWakeLock!!.release()
    }

    /**
     * An inner class so it can call the activity's setEarPhoneStatus. It acts only when the
     * "state" extra is 1, meaning plugged in; unplug broadcasts, whose state is 0, are ignored.
     */
    inner  class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("state") && intent.getIntExtra(
                    "state",
                    0
                ) != 0 && intent.getIntExtra("state", 0) == 1
            ) {
                setEarPhoneStatus()
            }
        }

    }

    /**
     * Minimum travel, in pixels, that a fling needs to close the reminder.
     */
    private val FLING_MIN_DISTANCE: Float = 200f
    /**
     * Of all the callbacks, only onFling does anything, and each returns false.
     */
    private var gestureDetector: GestureDetector =
        GestureDetector(object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {

                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {

                return false
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {

                return false
            }

            override fun onLongPress(e: MotionEvent) {

            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Panel one needs a rightward fling: starting at x 100 and ending at 350 gives 250
                // > 200 and closes. A leftward fling gives a negative distance and does nothing.
                if (type == 1) {
                    if (e1 != null && e2.x - e1.x > FLING_MIN_DISTANCE) {
                        closeAlarm()
                    }
                }
                if (type == 2) {
                    // Panel two needs an upward fling because screen y shrinks upward: from y 900
                    // to 650 gives 250 > 200. A null e1 means the down event was not seen, so
                    // nothing closes.
                    if (e1 != null && e1.y - e2.y > FLING_MIN_DISTANCE) {
                        closeAlarm()
                    }
                }

                return false
            }

        })
}
