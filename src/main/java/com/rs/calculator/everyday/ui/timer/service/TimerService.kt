/*
 * A started, unbound service that, on API 26 and later, puts itself in the foreground with a
 * minimal notification on each start command, and stops when a TimerStopService event arrives on
 * the default EventBus. onCreate registers with the bus and onDestroy unregisters, so the
 * subscriber is live only while the service exists. onStartCommand creates the channel, fills a
 * Notification.Builder from the fields of a blank Notification, builds the result and calls
 * startForeground. Below API 26 it only returns START_NOT_STICKY. The stop path runs on the main
 * thread: it leaves the foreground, then calls stopSelf.
 */
package com.rs.calculator.everyday.ui.timer.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.app.NotificationCompat

class TimerService : Service() {

    /**
     * The process-wide default bus; whoever posts TimerStopService must post to this same instance
     * for the service to hear it.
     */
    private val bus: EventBus = EventBus.getDefault()

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it, unless a
     * new start request arrives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Below API 26 no notification is posted and the service just runs as a started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id is the current millis modulo 10000 plus 1, so it falls between 1 and 10000 (0
            // is refused). A call at 1712345678901 ms gives 8902. Two starts can land on the same id.
            val notiId = (System.currentTimeMillis() % 10000).toInt() + 1
            // The id "Notifa" must match the one given to the builder, or the notification has no
            // channel; creating an existing channel again raises no error.
            val mChannel = NotificationChannel("Notifa", "timer_news", NotificationManager.IMPORTANCE_HIGH)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
            val mActionsc: ArrayList<NotificationCompat.Action> = ArrayList()
            val invisibleActions: ArrayList<NotificationCompat.Action> = ArrayList()
            // The builder below copies its fields from this blank Notification; apart from when
            // and audioStreamType they keep their constructor defaults, so flags is 0 and the
            // ongoing, alert-once and auto-cancel tests all give false.
            val mNotification = Notification()
            mNotification.`when` = System.currentTimeMillis()
            mNotification.audioStreamType = -1
            val people: ArrayList<String> = ArrayList<String>()
            ArrayList<String>()
            val extras = Bundle()
            val showWhen = true
            var builder: Notification.Builder
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                // Binds the builder to the channel created above, so on API 26+ the channel's HIGH
                // importance decides how it alerts.
                builder = Notification.Builder(application, "Notifa")
            } else {
                builder = Notification.Builder(application)
            }
            builder.setWhen(mNotification.`when`)
                .setSmallIcon(mNotification.icon, mNotification.iconLevel)
                .setContent(mNotification.contentView)
                .setTicker(mNotification.tickerText, null)
                .setVibrate(mNotification.vibrate)
                .setLights(
                    mNotification.ledARGB,
                    mNotification.ledOnMS, mNotification.ledOffMS
                )
                .setOngoing((mNotification.flags and Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((mNotification.flags and Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((mNotification.flags and Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(mNotification.defaults)
                .setContentTitle(null)
                .setContentText(null)

                .setContentInfo(null).setContentIntent(null)
                .setDeleteIntent(mNotification.deleteIntent)
                .setFullScreenIntent(null, (mNotification.flags and Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(null as Bitmap?)
                .setNumber(0)
                .setProgress(0, 0, false)
            builder.setSubText(null)
                .setUsesChronometer(false).setPriority(0)
            // Each action is rebuilt as a platform action with no title or intent; its extras mark
            // no generated replies, semantic action 0 and no UI, and the version checks guard
            // setters added in API 24, 28 and 29.
            for (action in mActionsc) {
                val actionBuilder = Notification.Action.Builder(
                    action.iconCompat?.toIcon(),
                    null, null
                )
                val actionExtras = Bundle()
                actionExtras.putBoolean(
                    "android.support.allowGeneratedReplies",
                    false
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false)
                }
                actionExtras.putInt("android.support.action.semanticAction", 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(0)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false)
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface",
                    false)
                actionBuilder.addExtras(actionExtras)
                builder.addAction(actionBuilder.build())
            }
            builder.setShowWhen(showWhen)
                .setLocalOnly(false)
                .setGroup(null).setGroupSummary(false)
                .setSortKey(null)
            builder.setCategory(null).setColor(Notification.COLOR_DEFAULT)
                .setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(
                    null).setSound(
                    mNotification.sound, mNotification.audioAttributes)
            for (person in people) {
                builder.addPerson(person)
            }
            val mExtras: Bundle?
            if (invisibleActions.size > 0) {
                mExtras = Bundle()
                var extrasBundle = mExtras.getBundle("android.car.EXTENSIONS")
                if (extrasBundle == null) {
                    extrasBundle = Bundle()
                }
                val mExtensionBundle = Bundle()
                for (j in 0 until invisibleActions.size) {
                    mExtensionBundle.putBundle(j.toString(),
                        invisibleActions[j].extras)
                }
                extrasBundle.putBundle("invisible_actions", mExtensionBundle)
                mExtras.putBundle("android.car.EXTENSIONS", extrasBundle)
                extras.putBundle("android.car.EXTENSIONS", extrasBundle)
            } else {
                // With no invisible actions, setExtras later receives null.
                mExtras = null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setExtras(mExtras).setRemoteInputHistory(null as Array<CharSequence>?)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setBadgeIconType(0)
                    .setShortcutId(null)
                    .setTimeoutAfter(0)
                    .setGroupAlertBehavior(0)
                // The literal is never empty, so on API 26+ this always runs: it clears the sound,
                // defaults, lights and vibration set earlier, leaving alerting to the channel.
                if (!TextUtils.isEmpty("Notifa")) {
                    builder.setSound(null).setDefaults(0).setLights(0, 0, 0)
                        .setVibrate(null)
                }
            }
            // Both calls need API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setAllowSystemGeneratedContextualActions(true)
                builder.setBubbleMetadata(null)
            }
            // Each branch below picks how to build for its API level; on API 26+ the plain build
            // result is used.
            val notification: Notification
            // 兼容版本
            notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.build()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val notif = builder.build()
                if (0 != 0) {
                    if (notif.group != null && notif.flags and Notification.FLAG_GROUP_SUMMARY != 0 && 0 == Notification.GROUP_ALERT_CHILDREN) {
                        notif.sound = null
                        notif.vibrate = null
                        notif.defaults = notif.defaults and Notification.DEFAULT_SOUND.inv()
                        notif.defaults = notif.defaults and Notification.DEFAULT_VIBRATE.inv()
                    }
                    if (notif.group != null && notif.flags and Notification.FLAG_GROUP_SUMMARY == 0 && 0 == Notification.GROUP_ALERT_SUMMARY) {
                        notif.sound = null
                        notif.vibrate = null
                        notif.defaults = notif.defaults and Notification.DEFAULT_SOUND.inv()
                        notif.defaults = notif.defaults and Notification.DEFAULT_VIBRATE.inv()
                    }
                }
                notif
            } else {
                // Below API 24 setExtras at the earlier check was skipped, so the car extension
                // bundle reaches the notification through extras here.
                builder.setExtras(extras)
                val notif = builder.build()
                if (0 != 0) {
                    if (notif.group != null && notif.flags and Notification.FLAG_GROUP_SUMMARY != 0 && 0 == Notification.GROUP_ALERT_CHILDREN) {
                        notif.sound = null
                        notif.vibrate = null
                        notif.defaults = notif.defaults and Notification.DEFAULT_SOUND.inv()
                        notif.defaults = notif.defaults and Notification.DEFAULT_VIBRATE.inv()
                    }
                    if (notif.group != null && notif.flags and Notification.FLAG_GROUP_SUMMARY == 0 && 0 == Notification.GROUP_ALERT_SUMMARY) {
                        notif.sound = null
                        notif.vibrate = null
                        notif.defaults = notif.defaults and Notification.DEFAULT_SOUND.inv()
                        notif.defaults = notif.defaults and Notification.DEFAULT_VIBRATE.inv()
                    }
                }
                notif
            }
            // If the service was started with startForegroundService, this call meets the
            // platform's requirement that startForeground follow soon after.
            startForeground(notiId, notification)
        }
        return START_NOT_STICKY
    }


    /**
     * On O and later, this first removes the foreground state and its notification; then the
     * service stops itself.
     */
    private fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification.
            stopForeground(true)
        }
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null refuses binding, so the service only runs through start commands.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // EventBus requires at least one @Subscribe method on a registered object, which
        // onMessageEvent provides.
        bus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering drops the bus's reference, so no event reaches a destroyed service.
        bus.unregister(this)
    }

    /**
     * MAIN mode delivers on the main thread whichever thread posted, so stopForeground and
     * stopSelf run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerStopService) {
        stopService()
    }
}
