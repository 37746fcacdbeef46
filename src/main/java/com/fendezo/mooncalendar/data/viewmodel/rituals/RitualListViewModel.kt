/*
 * Builds the ritual lists shown to the user by merging the user's own rituals from Firestore with
 * the official rituals bundled in the rituals.json asset. getOfficialAndCustomRituals attaches a
 * listener offline and then again online, and each snapshot is combined with a freshly loaded
 * official list. The bundled rituals are marked official, so only user-created ones have their
 * title and body decoded.
 */
package com.fendezo.mooncalendar.data.viewmodel.rituals

import android.content.Context
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.model.RitualsData
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

class RitualListViewModel : RitualBaseViewModel() {

    /**
     * Cached rituals are emitted while offline, then again once back online. The online listener
     * replaces the offline one, and it is removed when the subscriber disposes.
     */
    fun getOfficialAndCustomRituals(ctx: Context): Flowable<List<Ritual>> {
        return Flowable.create({ emitter ->
            database.disableNetwork().addOnSuccessListener {
                getOfficialAndCustomRitualsInternal(emitter, ctx)
                database.enableNetwork().addOnSuccessListener { getOfficialAndCustomRitualsInternal(emitter, ctx) }
            }
        }, BackpressureStrategy.BUFFER)
    }

    private fun getOfficialAndCustomRitualsInternal(emitter: FlowableEmitter<List<Ritual>>, ctx: Context) {
        // Without a signed-in user an empty list is emitted, so official rituals are not shown
        // either.
        if (auth.currentUser == null) {
            emitter.onNext(mutableListOf())
            return
        }
        val registration = database.collection(auth.currentUser!!.uid)
            .document("data")
            .collection("rituals").addSnapshotListener { snapshot, e ->
                if (e != null) {
                    emitter.onError(e)
                    return@addSnapshotListener
                }
                val list = mutableListOf<Ritual>()
                if (snapshot != null && !snapshot.isEmpty) {
                    for (document in snapshot.documents) {
                        val json = gson.toJson(document.data)
                        list.add(gson.fromJson(json, Ritual::class.java))
                    }
                }
                // User rituals come first, in snapshot order, followed by the official ones; the
                // asset is parsed again on every snapshot.
                val finalList = list + getLocalOfficialRituals(ctx)
                finalList.forEach {
                    if (!it.isOfficial) {
                        it.title = it.title.decode()
                        it.body = it.body.decode()
                    }
                }
                emitter.onNext(finalList)
            }
        emitter.setCancellable { registration.remove() }
    }

    fun getOfficialRituals(ctx: Context): Flowable<List<Ritual>> {
        // The asset is read when this method is called, not on subscription, and the stream emits
        // one list and completes.
        return Flowable.just(getLocalOfficialRituals(ctx))
    }
}

/**
 * The sort is case-sensitive, so "Zen" comes before "apple".
 */
fun getLocalOfficialRituals(ctx: Context): List<Ritual> {
    return loadOfficialRituals(ctx).sortedBy { it.title }
}

private fun loadOfficialRituals(ctx: Context): List<Ritual> {
    val data = gson.fromJson(Constants.getJsonStringFromAssets(ctx, "rituals.json"), RitualsData::class.java)
    val list = data.objectListWrapper.objectList
    // isOfficial is set here rather than taken from the JSON, and it is what exempts these rituals
    // from decoding.
    list.forEach {
        it.isOfficial = true
    }
    return list
}
