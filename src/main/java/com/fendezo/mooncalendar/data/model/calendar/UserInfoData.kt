/*
 * Gson wrapper that reads the JSON data key into a UserInfoObject.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class UserInfoData(
    @SerializedName("data")val userInfoObject: UserInfoObject
)
