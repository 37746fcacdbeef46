/*
 * Fills the home-screen widget with moon phase data fetched over the network. onUpdate and
 * onEnabled both go through updateWidgetUI, which builds a RemoteViews that opens MainActivity on
 * tap. It then fetches the widget info on the io scheduler and fills the views on the main thread.
 * Only onUpdate passes a block, so only that path pushes the filled views to AppWidgetManager for
 * each widget id. Every subscription goes into one CompositeDisposable, which onDeleted clears.
 */
package com.fendezo.mooncalendar.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.api.WidgetService
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.utils.createRetrofitClient
import com.fendezo.mooncalendar.utils.flip
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.imageForPercent
import com.fendezo.mooncalendar.utils.moonPhaseFromPercent
import com.fendezo.mooncalendar.utils.signAndDegreesFromDegrees
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

class WidgetProvider : AppWidgetProvider() {

    /**
     * Holds the in-flight fetch subscriptions so onDeleted can dispose them.
     */
    private val disposables = CompositeDisposable()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for (widgetId in appWidgetIds) {
            // Each widget id gets its own fetch, and the lambda captures widgetId so the views
            // from that fetch go to that widget.
            updateWidgetUI(context) { rv -> appWidgetManager.updateAppWidget(widgetId, rv) }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        updateWidgetUI(context)
    }

    /**
     * block receives the filled views only after the request succeeds. On error it is never
     * called, so no update is pushed.
     */
    private fun updateWidgetUI(context: Context, block: ((RemoteViews) -> Unit)? = null) {
        val intent = Intent(context, MainActivity::class.java)

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            0
        )

        // These views are mutated later inside the success callback, so they only reach a widget
        // through block.
        val views = RemoteViews(context.packageName, R.layout.widget)
        views.setOnClickPendingIntent(R.id.container, pendingIntent)

        disposables.add(
            createRetrofitClient("https://widget-api.example/")
                .create(WidgetService::class.java)
                .widgetInfo
                .map { it.infoObjectWrapper.infoObject }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info ->

                        views.setTextViewText(R.id.tvMoonPhase, moonPhaseFromPercent(info.moonSunDegrees))

                        // This flag inverts which half of the cycle gets the mirrored image below.
                        val isSouth = context.prefs.getBoolean("is_southern_hemisphere", false)
                        val currentPhase = info.phase.toFloat()
                        val imageId = imageForPercent(currentPhase)

                        // An angle of at most 180 counts as waxing, so 90 is waxing and 270 is
                        // not.
                        val isWaxing = info.moonSunDegrees <= 180.0

                        // The drawable is used as-is for south-waxing and north-waning. It is
                        // decoded and flipped for the other two cases, so the same phase is
                        // mirrored between hemispheres.
                        if (isSouth) {
                            if (isWaxing) {
                                views.setImageViewResource(R.id.ivMoonPhase, imageId)
                            } else {
                                val bitmap = BitmapFactory.decodeResource(context.resources, imageId)
                                views.setImageViewBitmap(R.id.ivMoonPhase, flip(bitmap))
                            }
                        } else {
                            if (isWaxing) {
                                val bitmap = BitmapFactory.decodeResource(context.resources, imageId)
                                views.setImageViewBitmap(R.id.ivMoonPhase, flip(bitmap))
                            } else {
                                views.setImageViewResource(R.id.ivMoonPhase, imageId)
                            }
                        }

                        // myFormat is the first parser tried for the next-event date. formatter
                        // renders the day, abbreviated month and 12-hour time with AM/PM.
                        val myFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
                        val formatter = SimpleDateFormat("dd MMM hh:mm a", Locale.ENGLISH)

                        views.setTextViewText(R.id.tvSign, signAndDegreesFromDegrees(info.moonDegrees))

                        // When next is null, no next-event text is written.
                        info.next?.let { nextMoon ->
                            val dateText = try {
                                val date = myFormat.parse(nextMoon.date)
                                formatter.format(date!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                val temporalAccessor = DateTimeFormatter.RFC_1123_DATE_TIME.parse(nextMoon.date)
                                formatter.format(DateTimeUtils.toDate(Instant.from(temporalAccessor)))
                            }
                            // The type is capitalized into the label: a type of full gives "Next
                            // Full Moon: …".
                            views.setTextViewText(R.id.tvNextFullMoon, "Next ${nextMoon.type.capitalize()} Moon: $dateText")
                        }

                        // toInt truncates, so a phase of 99.7 shows as 99.
                        views.setTextViewText(R.id.tvPhasePercent, info.phase.toInt().toString())
                        views.setTextViewText(R.id.tvWaxWayne, if (info.moonSunDegrees >= 180) "waning" else "waxing")

                        // Runs only after every view is set, so the widget receives the complete
                        // update in one push.
                        block?.invoke(views)
                    },
                    { error ->
                        context.handleError(error)
                    }
                )
        )
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Disposes pending fetches so their callbacks no longer run.
        disposables.clear()
    }
}
