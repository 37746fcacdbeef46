/*
 * Retrofit endpoint fetching a full report for one day; params, date and current are primitives or
 * required, while the boxed birthdate may be null and is then dropped from the query.
 */
package com.fendezo.mooncalendar.data.api;

import com.fendezo.mooncalendar.data.model.calendar.TodayFullReportData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TodayFullReportService {

    @GET("getFullReportForDayWithBaseDate")
    Single<TodayFullReportData> getTodayFullReport(
            @Query("params") String forecastParams,
            @Query("date") long date,
            @Query("birthdate") Long birthdate,
            @Query("current") int current
    );
}
