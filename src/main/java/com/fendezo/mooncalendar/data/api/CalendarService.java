/*
 * Retrofit endpoint that fetches calendar data for a time zone and year, delivered as a single
 * RxJava result.
 */
package com.fendezo.mooncalendar.data.api;

import com.fendezo.mooncalendar.data.model.calendar.CalendarData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CalendarService {

    @GET("calendar_iphone5")
    Single<CalendarData> getCalendar(@Query("timeZone") String timeZone, @Query("year") Integer year);
}
