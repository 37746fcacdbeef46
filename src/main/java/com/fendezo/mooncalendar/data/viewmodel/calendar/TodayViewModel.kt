/*
 * Supplies the full report for one day, given in epoch seconds, as a stream. It emits the report
 * cached in preferences, or an empty report, followed by a report from the server when the network
 * is available. The server request carries an optional house string, the birth moment built from
 * preferences and a flag saying whether the day is today. Each successful response is cached under
 * a key built from the day's local date.
 */
package com.fendezo.mooncalendar.data.viewmodel.calendar

import android.content.Context
import androidx.lifecycle.ViewModel
import com.fendezo.mooncalendar.data.api.TodayFullReportService
import com.fendezo.mooncalendar.data.model.calendar.TodayFullReportData
import com.fendezo.mooncalendar.utils.createRetrofitClient
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.hasNetwork
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.toLocalDate
import io.reactivex.Flowable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class TodayViewModel(private val context: Context, private val epochDay: Long) : ViewModel() {

  fun getTodayFullReport(): Flowable<TodayFullReportData> {
    val houseString = context.prefs.getString("house_string", null)
    // houseString is read once, when this method builds the stream, and not again on each
    // subscription.
    return Flowable.concat(
        getFullReportInfoOffline().toFlowable(),
        getFullReportInfoOnline(houseString).toFlowable())
  }


  private fun getFullReportInfoOnline(houseString: String?): Single<TodayFullReportData> {
    return if (!context.hasNetwork) {
      Single.never()
    } else {
      // epochDay is multiplied by 1000 because Date takes milliseconds, so the field holds
      // seconds, not a day count.
      val localDate = Date(epochDay * 1000).toLocalDate().toString()
      createRetrofitClient("https://transits-api.example/")
          .create(TodayFullReportService::class.java)
          .getTodayFullReport(houseString, epochDay, getBirthDate(), isCurrent(epochDay))
          .doOnSuccess {
            context.prefs.edit().putString("moon_info_for_day_$localDate", gson.toJson(it)).apply()
          }
    }
  }

  private fun getFullReportInfoOffline(): Single<TodayFullReportData> {
    val localDate = Date(epochDay * 1000).toLocalDate().toString()
    val prefsString: String? = context.prefs.getString("moon_info_for_day_$localDate", "")
    return if (prefsString?.isNotEmpty()!!) {
      val fullReportData = gson.fromJson(prefsString, TodayFullReportData::class.java)
      Single.just(fullReportData)
    } else {
      Single.just(TodayFullReportData(emptyList()))
    }
  }

  // Birth moment in epoch seconds: birth date at UTC midnight plus birth time (minutes), minus the stored offset
  private fun getBirthDate(): Long? {
    val birthDayString = context.prefs.getString("birthday", null)
    return if (birthDayString.isNullOrEmpty()) {
      null
    } else {
      val birthDateEpoch = ZonedDateTime.parse("${birthDayString}T00:00:00+00:00",
          DateTimeFormatter.ISO_DATE_TIME).toEpochSecond()
      val birthTimeString = context.prefs.getString("birthtime", "720")
      val offsetString = context.prefs.getString("bday_offset_string", "0")
      // Example: birthday 1990-01-01 gives 631152000. With the default 720 minutes and offset 0,
      // the result is 631152000 + 43200 = 631195200 seconds.
      birthTimeString!!.toLong() * 60 + birthDateEpoch - offsetString!!.toLong()
    }
  }

  private fun isCurrent(date: Long): Int {
    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
    // Returns 1 when the day formats to the same dd-MM-yyyy string as the current time in the
    // default time zone, and 0 otherwise.
    return if (sdf.format(Date(date * 1000)) == sdf.format(Date())) 1 else 0
  }
}
