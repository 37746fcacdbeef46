/*
 * Retrofit endpoint fetching user information from a birth date and year plus a location; only
 * latitude and longitude are boxed and may be null.
 */
package com.fendezo.mooncalendar.data.api;

import com.fendezo.mooncalendar.data.model.calendar.UserInfoData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserInfoService {

    @GET("userInfo4")
    Single<UserInfoData> getUserInfo(
            @Query("birthdate") long birthDate,
            @Query("lat") Float latitude,
            @Query("lon") Float longitude,
            @Query("year") int year
    );
}
