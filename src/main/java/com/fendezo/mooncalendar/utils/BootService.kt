/*
 * Checks once per calendar day whether a full, new or quarter moon event falls on today or
 * tomorrow, and hands each match to BootShowNotificationService. All the work runs in onCreate. It
 * goes foreground with a silent notification, reads the notification level preference and loads
 * events from the bundled events.json. It then filters them, records the day as checked and stops
 * itself. Because of the per-day flag in preferences, later starts on the same day skip straight
 * to stopping.
 */
package com.fendezo.mooncalendar.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.calendar.MoonEvent
import com.fendezo.mooncalendar.data.model.calendar.MoonEventData
import org.jetbrains.anko.intentFor
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class BootService : Service() {

    /**
     * Returning null means the service cannot be bound, only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Posted before the check, and removed by stopForeground(true) once it ends.
        startForeground(Constants.NOTIFICATION_SERVICE_FOREGROUND_ID, getStartupNotification())

        val preferences = prefs
        // Defaults to exact time when unset. The value is compared against string resources, so it
        // must equal one of them exactly.
        val timeToShowAt = preferences.getString("moon_notifications_level", getString(R.string.value_exact_time))!!

        val today = LocalDate.now()

        // The key embeds today's LocalDate text, so each day has its own flag.
        val checked = preferences.getBoolean("already_checked_on_$today", false)

        if (!checked) {
            // When never is chosen, nothing is loaded and the day is not marked, so the check
            // repeats on every start that day.
            if (timeToShowAt != getString(R.string.value_never)) {
                val loadedEvents = loadMoonEvents()
                val filteredMoonEvents = ArrayList<MoonEvent>()
                for (moonEvent in loadedEvents) {
                    val title = moonEvent.title
                    // Matches the words in any case, including inside longer titles.
                    if (
                        title.contains("full", ignoreCase = true) ||
                        title.contains("new", ignoreCase = true) ||
                        title.contains("quarter", ignoreCase = true)
                    ) {
                        filteredMoonEvents.add(moonEvent)
                    }
                }

                for (moonEvent in filteredMoonEvents) {
                    // Event dates are epoch seconds, converted to a local date in the device's
                    // zone.
                    val date = LocalDateTime.ofInstant(Instant.ofEpochSecond(moonEvent.date), ZoneId.systemDefault()).toLocalDate()
                    val dayBefore = timeToShowAt == getString(R.string.value_day_before)
                    val exactTime = timeToShowAt == getString(R.string.value_exact_time)

                    val equalToday = date.isEqual(LocalDate.now())
                    val equalTomorrow = date.isEqual(LocalDate.now().plusDays(1))

                    // Exact time matches events dated today, and day before matches events dated
                    // tomorrow. With day before chosen, an event tomorrow triggers but one today
                    // does not.
                    if ((equalToday && exactTime) || (equalTomorrow && dayBefore)) {
                        startService(intentFor<BootShowNotificationService>("event_name" to moonEvent.title))
                    }
                }

                // LocalDate.now() is read again here, so a run that crosses midnight marks the new
                // day.
                prefs.edit().putBoolean("already_checked_on_${LocalDate.now()}", true).apply()
            }
        }

        stopForeground(true)
        stopSelf()
    }

    private fun loadMoonEvents(): List<MoonEvent> {
        val jsonEvents = Constants.getJsonStringFromAssets(this@BootService, "events.json")
        val moonEventData = gson.fromJson(jsonEvents, MoonEventData::class.java)
        return moonEventData.objectListWrapper.objectList
    }

    private fun getStartupNotification(): Notification {
        val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps this channel's notifications out of the shade on O and later.
            val notificationChannel = NotificationChannel(
                "channel_active_connection",
                "channel_active_connection", NotificationManager.IMPORTANCE_NONE
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(this, "channel_active_connection")
        builder.setContentTitle("Checking moon events...")
        builder.setSmallIcon(R.drawable.ic_star)
        return builder.build()
    }
}
