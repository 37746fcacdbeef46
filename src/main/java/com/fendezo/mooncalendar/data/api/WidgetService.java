/*
 * Retrofit endpoint for widget information, parsed into the same model as the current moon info.
 */
package com.fendezo.mooncalendar.data.api;

import com.fendezo.mooncalendar.data.model.calendar.TodayMoonData;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface WidgetService {

    @GET("widget_info")
    Single<TodayMoonData> getWidgetInfo();
}
