/*
 * Supplies one year's calendar data as a stream. It first emits the copy cached in shared
 * preferences, or an empty year when nothing is cached. When the device is online, it then emits a
 * fresh copy from the server if that copy differs from the cached one. Each successful server
 * result is written back under the same preference key, so the next offline read returns it.
 */
package com.fendezo.mooncalendar.data.viewmodel.calendar

import android.content.Context
import androidx.lifecycle.ViewModel
import com.fendezo.mooncalendar.data.api.CalendarService
import com.fendezo.mooncalendar.data.model.calendar.CalendarData
import com.fendezo.mooncalendar.data.model.calendar.Year
import com.fendezo.mooncalendar.data.model.calendar.YearWrapper
import com.fendezo.mooncalendar.utils.createRetrofitClient
import com.fendezo.mooncalendar.utils.gsonUnix
import com.fendezo.mooncalendar.utils.hasNetwork
import com.fendezo.mooncalendar.utils.prefs
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.TimeZone

class CalendarViewModel(private val context: Context) : ViewModel() {

  fun getCalendar(year: Int): Flowable<CalendarData> {

    // concat subscribes to the online source only after the offline Single has emitted, so the
    // cached or empty value always comes first.
    return Flowable.concat(
        getCalendarOffline(year).toFlowable(),
        getCalendarOnline(year).toFlowable()
    )
  }

  private fun getCalendarOnline(year: Int): Maybe<CalendarData> {
    return if (!context.hasNetwork) {
      // Without network, never() means the combined Flowable emits only the cached value and then
      // never completes.
      Maybe.never()
    } else {
      val service = createRetrofitClient("https://calendar-api.example/")
          .create(CalendarService::class.java)
      context.prefs.edit().putInt("currently_selected_year", year).apply()
      service.getCalendar(TimeZone.getDefault().id, year)
          // Only pass on data that differs from the stored copy
          .filter {
            // The fetched result is serialized with the same gsonUnix instance that is used for
            // storage, so data equal to the stored copy gives the same string and is filtered out.
            gsonUnix.toJson(it, CalendarData::class.java) != context.prefs.getString("calendar_data" + year, "")!!
          }
          .doOnSuccess { data ->
            context.prefs.edit().putString("calendar_data" + year, gsonUnix.toJson(data)).apply()
          }
    }
  }

  private fun getCalendarOffline(year: Int): Single<CalendarData> {
    val prefsString = context.prefs.getString("calendar_data" + year, "")
    return if (prefsString?.isNotEmpty()!!) {
      val calendarData = gsonUnix.fromJson(prefsString, CalendarData::class.java)
      Single.just(calendarData)
    } else {
      val yearWrapper = YearWrapper(Year(year.toString(), emptyList()))
      Single.just(CalendarData(yearWrapper))
    }
  }
}
