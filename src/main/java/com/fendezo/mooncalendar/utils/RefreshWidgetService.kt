/*
 * Answers each queued intent by broadcasting ACTION_APPWIDGET_UPDATE to WidgetProvider for all of
 * the app's current widget ids. It ignores the incoming intent, so every start triggers the same
 * full refresh.
 */
package com.fendezo.mooncalendar.utils

import android.app.IntentService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.fendezo.mooncalendar.ui.widget.WidgetProvider

class RefreshWidgetService:IntentService("RefreshWidgetService") {
    override fun onHandleIntent(data: Intent?) {
        val intent = Intent(this, WidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        // Looking the ids up on each call includes widgets that were added recently.
        val intIds = AppWidgetManager.getInstance(application)
            .getAppWidgetIds(ComponentName(application, WidgetProvider::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intIds)

        sendBroadcast(intent)
    }

}
