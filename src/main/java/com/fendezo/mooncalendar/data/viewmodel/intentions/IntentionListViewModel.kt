/*
 * Exposes the signed-in user's intentions as an RxJava Flowable: getIntentions switches
 * Firestore's network off and on, and each phase attaches a snapshot listener via
 * getIntentionsInternal that turns documents into Intention objects and pushes them into one
 * shared emitter.
 */
package com.fendezo.mooncalendar.data.viewmodel.intentions

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.MetadataChanges
import com.fendezo.mooncalendar.data.model.intentions.Intention
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

class IntentionListViewModel: ViewModel() {


    fun getIntentions(): Flowable<List<Intention>> {
        // Subscribe once with the network disabled (local cache), then again once it is re-enabled
        return Flowable.create({ emitter ->
            database.disableNetwork().addOnSuccessListener {
                getIntentionsInternal(emitter)
                // The second listener shares the emitter, so subscribers get cached lists first
                // and server lists after; BUFFER keeps them all. Attaching it removes the first.
                database.enableNetwork().addOnSuccessListener {
                    getIntentionsInternal(emitter)
                }
            }
        }, BackpressureStrategy.BUFFER)
    }

    private fun getIntentionsInternal(emitter: FlowableEmitter<List<Intention>>) {
        // With no signed-in user nothing is emitted, and the stream neither errors nor completes.
        if (auth.currentUser == null) {
            return
        }
        val registration = database.collection(auth.currentUser!!.uid)
                .document("data")
                .collection("intentions")
                .addSnapshotListener(MetadataChanges.INCLUDE) { value, e ->
                    if (e != null) {
                        // An error ends the stream, and RxJava drops any later snapshots sent to
                        // this emitter.
                        emitter.onError(e)
                        return@addSnapshotListener
                    }
                    val intentions: List<Intention> = if (value != null && !value.isEmpty) {
                        val listOfIntentions = mutableListOf<Intention>()
                        for (document in value.documents) {
                            // Serializing each document map to JSON and parsing it back lets Gson
                            // map the fields onto Intention.
                            val mapJson = gson.toJson(document.data)
                            listOfIntentions.add(gson.fromJson(mapJson, Intention::class.java))
                        }
                        listOfIntentions
                    } else {
                        // A null or empty snapshot still emits an empty list.
                        listOf()
                    }
                    emitter.onNext(intentions)
                }
        // Disposing the subscription detaches this Firestore listener.
        emitter.setCancellable { registration.remove() }
    }
}
