/*
 * Reads, adds, updates and deletes the signed-in user's rituals, which live under the collection
 * named by the user's uid, then document "data", then subcollection "rituals", and exposes each
 * operation as an RxJava stream. getRitual switches the Firestore network off and on so that its
 * first read comes from the local cache. It then hands the emitter to getRitualInternal, whose
 * snapshot listener keeps emitting until the subscription is disposed. Update and delete find the
 * stored document by querying its "id" field, because saveRitual lets Firestore generate the
 * document ID.
 */
package com.fendezo.mooncalendar.data.viewmodel.rituals

import android.content.Context
import android.os.Handler
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.hasNetwork
import com.fendezo.mooncalendar.utils.toHashMap
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

class RitualEntryViewModel : RitualBaseViewModel() {

    /**
     * Emits the ritual whose id equals itemId, and emits it again on each later snapshot. If no
     * stored ritual matches, nothing is emitted and the stream never completes.
     */
    fun getRitual(ctx: Context, itemId: String): Flowable<Ritual> {
        return Flowable.create({ emitter ->
            database.enableNetwork().addOnSuccessListener {
                // With a connection, pending local writes are flushed first so that the cache read
                // reflects them, and the network is re-enabled once the listener is attached.
                if (ctx.hasNetwork) {
                    database.waitForPendingWrites().addOnSuccessListener {
                        database.disableNetwork().addOnSuccessListener {
                            // Read from the local cache shortly after going offline, then reconnect
                            Handler().postDelayed({
                                getRitualInternal(itemId, emitter)
                                database.enableNetwork()
                            }, 200L)
                        }
                    }
                } else {
                    // Without a connection the network stays disabled after the read, so the
                    // listener sees only cached data.
                    database.disableNetwork().addOnSuccessListener {
                        getRitualInternal(itemId, emitter)
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * Listens to the whole collection and filters on the client. Each document is converted map to
     * JSON to Ritual with Gson, and the first ritual with a matching id is emitted.
     */
    private fun getRitualInternal(itemId: String, emitter: FlowableEmitter<Ritual>) {
        // Requires a signed-in user; the !! throws if currentUser is null.
        val registration = database.collection(auth.currentUser!!.uid)
                .document("data")
                .collection("rituals").addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        // After onError the emitter drops any later snapshots.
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
                    list.firstOrNull { it.id == itemId }?.let { emitter.onNext(it) }
                }
        emitter.setCancellable { registration.remove() }
    }

    /**
     * Adds a new document with a generated ID, so saving the same ritual twice stores two
     * documents with the same id field.
     */
    fun saveRitual(item: Ritual): Completable {
        return Completable.create { emitter ->
            database.collection(auth.currentUser!!.uid).document("data").collection("rituals").add(item.toHashMap())
                    .addOnSuccessListener {
                        emitter.onComplete()
                    }
                    .addOnFailureListener {
                        emitter.onError(it)
                    }
        }
    }

    /**
     * Overwrites the fields of the first document whose id field equals item.id. If none matches,
     * the stream ends with NoSuchElementException.
     */
    fun updateRitual(item: Ritual): Completable {
        return Completable.create { emitter ->
            database.collection(auth.currentUser!!.uid).document("data").collection("rituals")
                    .whereEqualTo("id", item.id)
                    .get()
                    .addOnSuccessListener { result ->
                        val ref = result.documents.firstOrNull()?.reference
                                ?: return@addOnSuccessListener emitter.onError(NoSuchElementException("This ritual is no longer stored"))
                        ref.update(item.toHashMap())
                                .addOnSuccessListener {
                                    emitter.onComplete()
                                }
                                .addOnFailureListener {
                                    emitter.onError(it)
                                }
                    }.addOnFailureListener {
                        emitter.onError(it)
                    }
        }

    }

    /**
     * Uses the same lookup as updateRitual, but deletes the first matching document.
     */
    fun deleteRitual(itemId: String): Completable {
        return Completable.create { emitter ->
            database.collection(auth.currentUser!!.uid).document("data").collection("rituals")
                    .whereEqualTo("id", itemId)
                    .get()
                    .addOnSuccessListener { result ->
                        val ref = result.documents.firstOrNull()?.reference
                                ?: return@addOnSuccessListener emitter.onError(NoSuchElementException("This ritual is no longer stored"))
                        ref.delete()
                                .addOnSuccessListener {
                                    emitter.onComplete()
                                }
                                .addOnFailureListener {
                                    emitter.onError(it)
                                }
                    }.addOnFailureListener {
                        emitter.onError(it)
                    }
        }
    }

}
