/*
 * Describes one ritual as Gson reads it, with three fields renamed from their JSON keys.
 */
package com.fendezo.mooncalendar.data.model

import com.google.gson.annotations.SerializedName

data class Ritual(
    var id: String = "temp-local",
    var category: String,
    var title: String,
    var author: String?,
    var insta: String?,
    var website: String?,
    var type: Int,
    var assetIds: List<String>?,
    @SerializedName("description") var body: String,
    @SerializedName("thumbnailURL") var thumbnail: String,
    @SerializedName("imageId") var image: String,
    var isFavorite: Boolean,
    var isOfficial: Boolean,
)
