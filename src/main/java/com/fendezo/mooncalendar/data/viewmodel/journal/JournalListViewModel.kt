/*
 * Exposes the signed-in user's journal entries from the "journal_entries" collection as RxJava
 * streams for the UI. getJournalEntries keeps a snapshot listener open and re-emits a filtered,
 * newest-first list on every change until the subscriber cancels. deleteJournalEntry reads the
 * collection once, picks an entry that falls on the given day and deletes its document. Both
 * convert each document's field map into a JournalEntry through a Gson round trip.
 */
package com.fendezo.mooncalendar.data.viewmodel.journal

import android.text.Html
import androidx.lifecycle.ViewModel
import com.fendezo.mooncalendar.data.model.JournalEntry
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.getDayRange
import com.fendezo.mooncalendar.utils.gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.Date

class JournalListViewModel : ViewModel() {

    fun getJournalEntries(startDate: Date, endDate: Date): Flowable<List<JournalEntry>> {
        // The listener stays attached until the subscriber cancels, so every change to the
        // collection emits a freshly filtered list. BUFFER keeps all emissions for a slow
        // subscriber.
        return Flowable.create({ emitter ->
            val registration = database
                .collection(auth.currentUser!!.uid)
                .document("data")
                .collection("journal_entries")
                .addSnapshotListener { snapshot, exception ->
                    exception?.let { emitter.onError(exception); return@addSnapshotListener }

                    // An empty or missing snapshot still emits, so the subscriber receives an
                    // empty list rather than nothing.
                    val list = if (snapshot != null && !snapshot.isEmpty) {
                        snapshot.documents.map {
                            // The field map is written to JSON and read back so that Gson builds
                            // the JournalEntry from the document's keys.
                            gson.fromJson(gson.toJson(it.data), JournalEntry::class.java)
                        }
                    } else {
                        emptyList()
                    }

                    // Both date bounds are inclusive, so an entry stamped exactly at endDate is
                    // kept. Entries whose decoded body has only blank text once HTML is stripped
                    // are dropped. The newest entries come first.
                    emitter.onNext(
                        list
                            .filter {
                                (it.date.time >= startDate.time
                                        && it.date.time <= endDate.time
                                        && Html.fromHtml(it.body.decode()).toString().isNotBlank())
                            }
                            .sortedByDescending { it.date.time }
                    )
                }
            // Removing the registration on cancel stops further snapshot callbacks into a disposed
            // emitter.
            emitter.setCancellable { registration.remove() }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Completes only after the delete succeeds. A failed read, a day with no entry or a failed
     * delete goes to onError.
     */
    fun deleteJournalEntry(date: Date): Completable {
        // Each subscription starts a new one-time read of the collection.
        return Completable.create { emitter ->
            database
                .collection(auth.currentUser!!.uid)
                .document("data")
                .collection("journal_entries")
                .get()
                .addOnSuccessListener { snapshot  ->
                    run {
                        // Keeps entries at or after the first value of the day range. The next
                        // step takes the first of these at or before the second value, so together
                        // they select an entry inside the day.
                        val entries = snapshot.documents.map {
                            gson.fromJson(gson.toJson(it.data), JournalEntry::class.java)
                        }
                            .filter { it.date.time  >= date.getDayRange().first.time }

                        // Only the first match in document order is deleted, even when the day has
                        // several entries.
                        val foundEntry = entries.firstOrNull { it.date.time  <= date.getDayRange().second.time }
                            ?: return@run emitter.onError(NoSuchElementException("No journal entry on this day"))
                        // Maps the chosen entry back to its document by the "id" field, because
                        // only the snapshot document has a reference to delete.
                        val foundJournal = snapshot.documents.first { it.data!!["id"] == foundEntry.id }

                        foundJournal.reference.delete()
                            .addOnSuccessListener { emitter.onComplete() }
                            .addOnFailureListener { exception -> emitter.onError(exception) }
                    }
                }
                .addOnFailureListener { exception -> emitter.onError(exception) }
        }
    }
}
