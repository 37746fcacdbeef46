/*
 * Loads one ritual by id from the bundled "rituals.json" asset and wraps it in a stream, while
 * inheriting the favourite handling from the base view model.
 */
package com.fendezo.mooncalendar.data.viewmodel.rituals

import android.content.Context
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.model.RitualsData
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.gson
import io.reactivex.Flowable

class RitualDetailViewModel : RitualBaseViewModel() {

    fun getRitual(ctx: Context, id: String): Flowable<Ritual> {
        val jsonString = Constants.getJsonStringFromAssets(ctx, "rituals.json")

        // The first call throws NoSuchElementException for an unknown id, and it is thrown
        // synchronously by getRitual rather than emitted.
        val ritual = gson.fromJson(jsonString, RitualsData::class.java)
            .objectListWrapper
            .objectList
            .first { it.id == id }

        // Emits the ritual once and then completes.
        return Flowable.just(ritual)
    }
}
