/*
 * Plays a key sound from a shared SoundPool and, when enabled, a short vibration, checking the
 * AppConstant settings on every call. Other code must fill the public pool and id map before the
 * first sound.
 */
package app.calc.core.input

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import app.calc.core.common.config.AppConstant
import com.rs.calculator.everyday.app.MRMyApplication

/**
 * 声音&震动
 */
object SoundVibrator {

    var soundPool: SoundPool? = null
    var soundMap: MutableMap<Any, Int>? = null
    private var audioManager: AudioManager? = null
    /**
     * Holds the last started stream so it can be stopped before the next play, keeping this
     * object's sounds from overlapping.
     */
    private var streamId: Int = 0                            // 播放流的id
    private var vibrator: Vibrator? = null

    fun playSound(id: Any) {
        val mAppConstant = AppConstant.getInstance()
        if (!mAppConstant.isVoice) return // 是否开启按键音
        if (audioManager == null) {
            audioManager =
                MRMyApplication.CONTEXT.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        // soundMap and soundPool must be set before the first call, or the non-null assertions
        // throw; unknown ids play nothing.
        if (soundMap!![id] != null) {
            soundPool!!.stop(streamId)        // 如果正在播放，就先停止播放
            // SoundPool.play returns 0 on failure, which the next stop call then receives
            // harmlessly.
            streamId = soundPool!!.play(
                soundMap!![id]!!, //播放哪个声音id
                1f,         // 左声道
                1f,         // 右声道
                0,               // 优先级
                0,                   // 循环次数
                1f
            )  // 回放速度，在0.5-2.0之间，1为正常速度
        }
    }

    /**
     * The sound goes first, since playSound checks only the voice setting.
     */
    fun playFeedback(key: Any) {
        playSound(key)
        // 是否开启振动
        val mAppConstant = AppConstant.getInstance()
        if (mAppConstant.isVibration) {
            if (vibrator == null) vibrator = MRMyApplication.CONTEXT
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (vibrator!!.hasVibrator()) {
                // The pattern waits 0 ms, vibrates 0 ms, waits 0 ms, then vibrates 100 ms; a
                // repeat index of -1 runs it once.
                vibrator?.vibrate(longArrayOf(0, 0, 0, 100), -1)
            }
        }
    }
}
