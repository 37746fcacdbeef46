/*
 * Retrofit endpoint with no parameters that fetches current moon information as one RxJava Single.
 */
package com.fendezo.mooncalendar.data.api;

import com.fendezo.mooncalendar.data.model.calendar.TodayMoonData;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface TodayMoonService {

    @GET("current_moon_info")
    Single<TodayMoonData> getTodayMoonInfo();
}
