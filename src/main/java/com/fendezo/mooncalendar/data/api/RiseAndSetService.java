/*
 * Retrofit endpoint returning moon rise and set events for a location; both coordinates are boxed
 * Floats, so Retrofit leaves out any that are null.
 */
package com.fendezo.mooncalendar.data.api;

import com.fendezo.mooncalendar.data.model.calendar.MoonEventData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RiseAndSetService {
    @GET("moon_rise_and_set_2025")
    Single<MoonEventData> getRiseSetEvents(@Query("lat") Float latitude,
                                                   @Query("lon") Float longitude);
}
