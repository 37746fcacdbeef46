/*
 * Gson model for user info: the houses key fills houseChangeDates and transits fills a Transit
 * list, while house_string and offset both stay as strings.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class UserInfoObject(
    @SerializedName("houses") val houseChangeDates:List<HouseDate>,
    @SerializedName("transits")val transits:List<Transit>,
    @SerializedName("house_string")val houseString:String,
    @SerializedName("offset")val offset:String)
