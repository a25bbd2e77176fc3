/*
 * Runs a one-shot countdown as a service. Each start command reschedules a TimerState.Trigger post
 * on the default EventBus after the requested seconds, and on API 26 or higher it first makes the
 * service foreground with a notification. The service listens on the same bus for TimerEvent,
 * which stops it, and onDestroy unregisters it and drops any pending trigger.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.lq.clear.vertical.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.data.common.common.model.TimerEvent
import app.reminder.lib.support.timer.TimerState

/**
 * 计时服务
 */
class TimerService : Service() {
    val eventBus: EventBus = EventBus.getDefault()
    // Counts down on the main looper.
    private val handler = Handler(Looper.getMainLooper())
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun stopService() {
        // On API 26 or higher the service was made foreground in onStartCommand, so its
        // notification is removed before the service stops.
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true)
            stopSelf()
        } else {
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Any TimerEvent, whatever it contains, stops the service, and it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerEvent) {
        stopService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= 26) {
            // The id falls between 0 and 9999 and is taken from the current time.
            val nId = (System.currentTimeMillis() % 10000).toInt()
            val channel = NotificationChannel("Notifa", "timer_news", NotificationManager.IMPORTANCE_HIGH)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val notification = NotificationCompat.Builder(application, "Notifa").setSmallIcon(R.mipmap.ic_launcher).build()
            startForeground(nId, notification)
        }
        // A new start replaces the running countdown: after "duration" seconds the time is up.
        handler.removeCallbacksAndMessages(null)
        // A missing extra gives a 0 ms delay, so the trigger posts on the next main-loop pass; a
        // duration of 10 gives 10000 ms.
        handler.postDelayed({ eventBus.post(TimerState.Trigger) }, (intent?.getIntExtra("duration", 0) ?: 0) * 1000L)
        return START_NOT_STICKY
    }
}
