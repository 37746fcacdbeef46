/*
 * Reads and writes a signed-in user's journal and period entries in Firestore, under the user's
 * uid collection and its "data" document, and wraps each operation in an RxJava type. The journal
 * and period reads attach snapshot listeners. Each snapshot yields either the first entry whose
 * date falls inside the requested day's range, or a not-found value. Saving and updating journal
 * entries complete once their Firestore task succeeds. Creating and deleting period entries first
 * take the current result of getPeriodEntry, write only when needed, and reload Lookup's period
 * data before reporting success.
 */
package com.fendezo.mooncalendar.data.viewmodel.journal

import android.content.Context
import android.os.Handler
import androidx.lifecycle.ViewModel
import com.fendezo.mooncalendar.data.model.JournalEntry
import com.fendezo.mooncalendar.data.model.PeriodEntry
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.getDayRange
import com.fendezo.mooncalendar.utils.hasNetwork
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.toHashMap
import com.fendezo.mooncalendar.utils.toSingle
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import java.util.Date

class JournalEntryViewModel : ViewModel() {
    /**
     * The network is switched on first. In both branches the read is registered only after
     * disableNetwork succeeds, and the network is turned back on right after registering.
     */
    fun getJournalEntry(ctx: Context, date: Date): Flowable<JournalEntry> {
        // The snapshot listener can fire many times until the subscriber cancels. BUFFER keeps
        // every emission until the subscriber consumes it.
        return Flowable.create({ emitter ->
            database.enableNetwork()
                    .addOnSuccessListener {
                        // When online, flush pending writes first; the read itself runs with the network disabled
                        if (ctx.hasNetwork) {
                            database.waitForPendingWrites().addOnSuccessListener {
                                database.disableNetwork().addOnSuccessListener {
                                    getJournalEntryInternal(date, emitter)
                                    // This runs right after the listener is attached, not after
                                    // its first snapshot, so later snapshots can carry server
                                    // data.
                                    database.enableNetwork()
                                }
                            }
                        } else {
                            database.disableNetwork().addOnSuccessListener {
                                getJournalEntryInternal(date, emitter)
                                database.enableNetwork()
                            }
                        }
                    }

        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Each snapshot emits one JournalEntry: the first document whose date lies between
     * date.getDayRange().first and .second (both ends inclusive). If no document matches, it emits
     * a placeholder with id "temp-local", empty text and the requested date. Every document in the
     * collection is deserialized on each snapshot.
     */
    private fun getJournalEntryInternal(date: Date, emitter: FlowableEmitter<JournalEntry>) {
        val user = auth.currentUser!!
        var entry: JournalEntry?
        val registration = database.collection(user.uid)
                .document("data")
                .collection("journal_entries")
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        // onError ends the stream, and the return keeps the code below from then
                        // emitting a placeholder.
                        emitter.onError(e)
                        return@addSnapshotListener
                    }

                    val entries = if (snapshot != null && !snapshot.isEmpty) {
                        snapshot.documents.map {
                            // The Firestore field map goes through JSON and back so that Gson can
                            // build the model from it.
                            gson.fromJson(gson.toJson(it.data), JournalEntry::class.java)
                        }
                    } else {
                        emptyList()
                    }
                    // find keeps snapshot order, so if two documents fall on the same day only the
                    // first is emitted.
                    entry = entries.find {
                        it.date.time >= date.getDayRange().first.time
                                && it.date.time <= date.getDayRange().second.time
                    }

                    if (entry != null) {
                        // The entry is copied into a val because entry is a captured var that a
                        // later snapshot may reassign before the delayed lambda runs.
                        val lEntry = entry
                        // A found entry is delivered 200 ms later, while the placeholder goes out
                        // at once. If a snapshot with an entry is followed within 200 ms by one
                        // without, the placeholder reaches the subscriber first.
                        Handler().postDelayed({ emitter.onNext(lEntry!!) }, 200)
                    } else {
                        emitter.onNext(JournalEntry("temp-local", "", date, null))
                    }

                }
        // Disposing the subscription removes the listener, so no more snapshots are emitted.
        emitter.setCancellable { registration.remove() }
    }

    /**
     * add stores the entry under a Firestore-generated document ID. The entry's own id is written
     * as a field, and updateJournalEntry looks documents up by that field.
     */
    fun saveJournalEntry(entry: JournalEntry): Completable {

        return Completable.create { emitter ->
            val user = auth.currentUser!!
            database.collection(user.uid)
                    .document("data")
                    .collection("journal_entries")
                    .add(entry.toHashMap())
                    .addOnSuccessListener { emitter.onComplete() }
                    .addOnFailureListener { emitter.onError(it) }
        }
    }

    /**
     * Queries for documents whose "id" field equals item.id and overwrites the first one's fields
     * with item.toHashMap(). At least one such document must exist. If another document carries
     * the same id, it is left unchanged.
     */
    fun updateJournalEntry(item: JournalEntry): Completable {
        return Completable.create { emitter ->
            val user = auth.currentUser!!
            database.collection(user.uid)
                    .document("data")
                    .collection("journal_entries")
                    .whereEqualTo("id", item.id)
                    .get()
                    .addOnSuccessListener { snapshot ->
                        val ref = snapshot.documents.first().reference
                        ref.update(item.toHashMap())
                                .addOnSuccessListener {
                                    emitter.onComplete()
                                }
                                .addOnFailureListener { emitter.onError(it) }
                    }
                    .addOnFailureListener { emitter.onError(it) }
        }
    }

    /**
     * A non-null date in the looked-up entry means a period entry already exists for that day, so
     * the method returns true without writing. For example, a first call adds PeriodEntry(date),
     * and a second call for the same day finds it and adds nothing. The write path reports success
     * only after Lookup is reloaded.
     */
    fun createPeriodEntry(date: Date): Single<Boolean> {
        return getPeriodEntry(date).toSingle()
                .flatMap {
                    if (it.date != null) {
                        Single.just(true)

                    } else {
                        val periodEntry = PeriodEntry(date)
                        Single.create { emitter ->

                            val user = auth.currentUser!!
                            database.collection(user.uid)
                                    .document("data")
                                    .collection("period_entries")
                                    .add(periodEntry.toHashMap())
                                    .addOnSuccessListener {
                                        // Lookup is reloaded before the subscriber is told, so
                                        // listeners see the new entry.
                                        Lookup.getInstance().loadPeriodData()
                                        emitter.onSuccess(true)
                                    }
                                    .addOnFailureListener { emitter.onError(it) }
                        }
                    }
                }

    }

    /**
     * This is the inverse of createPeriodEntry. A null date is the not-found value from
     * getPeriodEntry, so there is nothing to delete and true is returned. Otherwise it fetches all
     * period documents once, deletes the one on this day and reloads Lookup.
     */
    fun deletePeriodEntry(date: Date): Single<Boolean> {
        return getPeriodEntry(date).toSingle()
                .flatMap {
                    if (it.date == null) {
                        Single.just(true)
                    } else {
                        Single.create { emitter ->
                            val user = auth.currentUser!!
                            database.collection(user.uid)
                                    .document("data")
                                    .collection("period_entries")
                                    .get()
                                    .addOnSuccessListener { s ->
                                        val doc = s.documents.first {
                                            val ent = gson.fromJson(gson.toJson(it.data), PeriodEntry::class.java)
                                            // This is the same inclusive day-range test as in
                                            // getPeriodEntry. It relies on a matching document
                                            // existing, which the preceding getPeriodEntry result
                                            // reported.
                                            ent.date!!.time >= date.getDayRange().first.time && ent.date!!.time <= date.getDayRange().second.time
                                        }
                                        doc.reference.delete()
                                                .addOnSuccessListener {
                                                    Lookup.getInstance().loadPeriodData()
                                                    emitter.onSuccess(true)
                                                }
                                                .addOnFailureListener { emitter.onError(it) }

                                    }
                                    .addOnFailureListener { emitter.onError(it) }
                        }
                    }
                }
    }

    /**
     * This is a live stream. Each snapshot emits the first entry dated within the requested day,
     * or PeriodEntry(null) as the not-found value, which createPeriodEntry and deletePeriodEntry
     * detect through its null date. Documents without a date never match.
     */
    fun getPeriodEntry(date: Date): Flowable<PeriodEntry> {

        return Flowable.create({ emitter ->
            val user = auth.currentUser!!
            var entry: PeriodEntry?
            val registration = database.collection(user.uid)
                    .document("data")
                    .collection("period_entries")
                    .addSnapshotListener { snapshot, e ->
                        if (e != null) {
                            emitter.onError(e)
                            return@addSnapshotListener
                        }
                        val entries = if (snapshot != null && !snapshot.isEmpty) {
                            snapshot.documents.map {
                                gson.fromJson(gson.toJson(it.data), PeriodEntry::class.java)
                            }
                        } else {
                            emptyList()
                        }
                        entry = entries.find {
                            it.date != null &&
                                    it.date.time >= date.getDayRange().first.time
                                    && it.date.time <= date.getDayRange().second.time
                        }
                        if (entry != null) {
                            emitter.onNext(entry!!)
                        } else {
                            emitter.onNext(PeriodEntry(null))
                        }

                    }
            // Cancelling the subscription detaches the snapshot listener.
            emitter.setCancellable { registration.remove() }


        }, BackpressureStrategy.BUFFER)
    }


}
