/*
 * Gives ritual screens shared access to the user's favourite ritual ids, stored as documents in
 * "favourite_rituals_ids". Reads go through a live snapshot listener that re-emits the id list on
 * every change. Marking or unmarking a favourite goes through saveFavouriteRitualsState, which
 * either adds a document or deletes every document holding that id.
 */
package com.fendezo.mooncalendar.data.viewmodel.rituals

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.isLoggedIn
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.HashMap

open class RitualBaseViewModel : ViewModel() {

    /**
     * Emits the current list of favourite ritual ids each time the collection changes.
     */
    fun getFavouriteRitualsList(): Flowable<List<String>> {
        return Flowable.create({ emitter ->

            if (!isLoggedIn()) {
                // When logged out, one empty list is emitted and no listener is attached. The
                // stream then stays open without completing.
                emitter.onNext(emptyList())
                return@create
            }

            val registration = database
                .collection(auth.currentUser!!.uid)
                .document("data")
                .collection("favourite_rituals_ids")
                .addSnapshotListener { snapshot, exception ->
                    exception?.let { emitter.onError(exception); return@addSnapshotListener }

                    if (snapshot != null && !snapshot.isEmpty) {
                        // Favourites are stored as serialized pairs, so the id is under "second"
                        val savedRitualIds = snapshot.documents.map {
                            gson
                                .fromJson(gson.toJson(it.data), HashMap::class.java)["second"] as String
                        }

                        emitter.onNext(savedRitualIds)
                    } else {
                        emitter.onNext(emptyList())
                    }
                }
            emitter.setCancellable { registration.remove() }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Routes to add or remove. Both report success as true.
     */
    fun saveFavouriteRitualsState(ritualId: String, isFavourite: Boolean): Single<Boolean> {
        return if (isFavourite) {
            addRitualToFavourites(ritualId)
        } else {
            removeRitualFromFavourites(ritualId)
        }
    }

    private fun addRitualToFavourites(ritualId: String): Single<Boolean> {
        return Single.create { emitter ->
            database.collection(auth.currentUser!!.uid)
                .document("data")
                .collection("favourite_rituals_ids")
                .add(Pair("ritualId", ritualId))
                .addOnSuccessListener { emitter.onSuccess(true) }
                .addOnFailureListener { exception -> emitter.onError(exception) }
        }
    }

    private fun removeRitualFromFavourites(ritualId: String): Single<Boolean> {
        return Single.create { emitter ->
            var registration: ListenerRegistration? = null
            // Counts delete callbacks that have succeeded so far, shared by all the deletes
            // started below.
            var i = 0

            // The listener serves as a one-shot read. It removes itself on its first callback, so
            // later changes do not trigger more deletes.
            registration = database.collection(auth.currentUser!!.uid)
                .document("data")
                .collection("favourite_rituals_ids")
                .addSnapshotListener { snapshot, exception ->
                    registration!!.remove()
                    exception?.let { emitter.onError(exception); return@addSnapshotListener }

                    // Every document holding this id is removed, which also clears any duplicates
                    // from repeated adds.
                    val ritualsToDelete = snapshot!!.documents.filter { it.data!!["second"] == ritualId }
                    // Nothing to delete: the ritual is already no favourite.
                    if (ritualsToDelete.isEmpty()) emitter.onSuccess(true)

                    ritualsToDelete.forEach { item ->
                        item.reference.delete()
                            .addOnSuccessListener {
                                // Success is emitted by the callback that finds the count at size
                                // minus one. For example, with three documents the third success
                                // callback sees i = 2.
                                if (i == ritualsToDelete.size - 1) {
                                    emitter.onSuccess(true)
                                }
                                i++
                            }
                            .addOnFailureListener { exception -> emitter.onError(exception) }
                    }
                }
        }
    }
}
