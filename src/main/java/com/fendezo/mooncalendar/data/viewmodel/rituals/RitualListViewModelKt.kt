@file:JvmName("RitualListViewModelKt")

package com.fendezo.mooncalendar.data.viewmodel.rituals

import android.content.Context
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.model.RitualsData
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.gson

fun getLocalOfficialRituals(ctx: Context): List<Ritual> {
    return loadOfficialRituals(ctx).sortedBy { it.title }
}

/**
 * This reads rituals.json on every call and marks each entry official, so the list view never
 * decodes them.
 */
private fun loadOfficialRituals(ctx: Context): List<Ritual> {
    val data = gson.fromJson(Constants.getJsonStringFromAssets(ctx, "rituals.json"), RitualsData::class.java)
    val list = data.objectListWrapper.objectList
    list.forEach {
        it.isOfficial = true
    }
    return list
}
