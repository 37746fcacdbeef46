/*
 * Posts one notification per start for the moon event title passed in the event_name extra, then
 * stops that start. The body reads today or tomorrow, based on the notification level preference
 * read at post time. Tapping the notification opens MainActivity. The notification id is the
 * title's hashCode, so posting the same title again replaces the earlier notification instead of
 * adding one.
 */
package com.fendezo.mooncalendar.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.ui.MainActivity

class BootShowNotificationService : Service() {

    private val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart with no pending intent delivers null, and nothing is posted.
        if (intent == null) return START_NOT_STICKY

        // The extra is required, and a start without it throws here.
        val eventName = intent.getStringExtra("event_name")!!
        val preferences = prefs
        val timeToShowAt = preferences.getString("moon_notifications_level", getString(R.string.value_exact_time))!!
        notificationManager.notify(eventName.hashCode(), getEventNotification(eventName, timeToShowAt))
        // stopSelf(startId) stops only if this is the latest start, so overlapping starts each
        // still post.
        stopSelf(startId)
        return START_STICKY
    }

    private fun getEventNotification(eventName: String, timeToShowAt: String): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "channel_moon_events",
                "channel_moon_events", NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(this, "channel_moon_events")
        // BootService dispatches only for exact time or day before, so any non-exact level reads
        // tomorrow.
        val time =
            if (timeToShowAt == getString(R.string.value_exact_time)) getString(R.string.today) else getString(R.string.tomorrow)

        builder.setContentTitle(eventName)
        builder.setContentText(time)
        builder.setSmallIcon(R.drawable.ic_star)
        builder.setContentIntent(getContentIntent())
        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true)
        return builder.build()
    }

    private fun getContentIntent(): PendingIntent {
        val resultIntent = Intent(this, MainActivity::class.java)
        resultIntent.action = Intent.ACTION_VIEW
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top instead of stacking
        // another. NEW_TASK is required when starting it from a service.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        return PendingIntent.getActivity(this, 0, resultIntent, 0)
    }
}
