/*
 * Reads and writes a user's intentions, their goals and their images in a database tree keyed by
 * the signed-in user's uid, under the "data" document. Every method wraps callback-based tasks or
 * snapshot listeners in RxJava types, so callers subscribe instead of registering listeners.
 * Listener-based streams keep emitting on every change until disposed, which removes the listener.
 * Images are uploaded to cloud storage first and then attached as records. Several methods turn
 * the database network off and on, so the order of calls affects whether data comes from the local
 * cache or the server.
 */
package com.fendezo.mooncalendar.data.viewmodel.intentions

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.google.firebase.storage.FirebaseStorage
import com.fendezo.mooncalendar.data.model.intentions.Intention
import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal
import com.fendezo.mooncalendar.data.model.intentions.IntentionImage
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.hasNetwork
import com.fendezo.mooncalendar.utils.toHashMap
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import java.io.File

class IntentionEditViewModel : ViewModel() {

    /**
     * Root for uploaded image files; saveIntentionImage places each one under "intention_images"
     * by its file name.
     */
    private val storage = FirebaseStorage.getInstance()


    /**
     * Turns the network on first so the online check runs on a connected client. When online, it
     * waits for queued local writes to flush, then disables the network so the listener attaches
     * to the cache, which now holds those writes. Offline, it reads the cache directly.
     */
    fun getIntention(ctx: Context, id: String): Flowable<Intention> {
        return Flowable.create<Intention>({ emitter ->
            database.enableNetwork().addOnCompleteListener {
                if (ctx.hasNetwork) {
                    database.waitForPendingWrites().addOnCompleteListener {
                        database.disableNetwork().addOnSuccessListener {
                            getIntentionInternal(id, emitter)
                            // Turning the network back on after the listener is attached lets it
                            // keep receiving server updates.
                            database.enableNetwork()
                        }
                    }
                } else {
                    database.disableNetwork().addOnSuccessListener {
                        getIntentionInternal(id, emitter)
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)

    }

    /**
     * Listens to the whole intentions collection rather than querying by id, then picks the match
     * in memory on each snapshot.
     */
    private fun getIntentionInternal(itemId: String, emitter: FlowableEmitter<Intention>) {

        val registration = database.collection(auth.currentUser!!.uid).document("data").collection("intentions")
            .addSnapshotListener { value, e ->
                if (e != null) {
                    emitter.onError(e)
                    return@addSnapshotListener
                }
                val list = if (value != null && !value.isEmpty) {
                    val l = mutableListOf<Intention>()
                    value.documents.forEach {
                        // Each document's field map is converted to JSON and back so Gson can
                        // build the model.
                        val json = gson.toJson(it.data)
                        l.add(gson.fromJson(json, Intention::class.java))
                    }
                    l
                } else emptyList<Intention>()
                // No match means nothing is emitted for that snapshot, for example once the
                // intention is deleted.
                list.find { it.id == itemId }?.let {
                    emitter.onNext(it)
                }
            }
        // Disposing the stream removes the snapshot listener.
        emitter.setCancellable { registration.remove() }
    }

    /**
     * Emits every change to the goals of one intention, sorted by date in ascending order.
     */
    fun getIntentionGoals(intentionId: String): Flowable<MutableList<IntentionGoal>> {
        return Flowable.create<MutableList<IntentionGoal>>({ emitter ->
            val registration = database.collection(auth.currentUser!!.uid).document("data").collection("intention_goals")
                .whereEqualTo("intentionId", intentionId)
                .addSnapshotListener { value, e ->
                    if (e != null) {
                        emitter.onError(e)
                        return@addSnapshotListener
                    }

                    if (value != null && !value.isEmpty) {
                        val list = mutableListOf<IntentionGoal>()
                        value.documents.forEach {
                            val json = gson.toJson(it.data)
                            list.add(gson.fromJson(json, IntentionGoal::class.java))
                        }
                        emitter.onNext(list.sortedBy { it.date }.toMutableList())

                    } else {
                        // An empty list is emitted instead of nothing so subscribers can clear
                        // goals that were all removed.
                        emitter.onNext(mutableListOf())
                    }
                }
            emitter.setCancellable { registration.remove() }

        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Works the same way as getIntentionGoals but emits a read-only list of images sorted by date.
     */
    fun getIntentionImages(intentionId: String): Flowable<List<IntentionImage>> {
        return Flowable.create<List<IntentionImage>>({ emitter ->
            val registration = database.collection(auth.currentUser!!.uid).document("data").collection("intention_images")
                .whereEqualTo("intentionId", intentionId)
                .addSnapshotListener { value, e ->
                    if (e != null) {
                        emitter.onError(e)
                        return@addSnapshotListener
                    }

                    if (value != null && !value.isEmpty) {
                        val list = mutableListOf<IntentionImage>()
                        value.documents.forEach {
                            val json = gson.toJson(it.data)
                            list.add(gson.fromJson(json, IntentionImage::class.java))

                        }
                        emitter.onNext(list.sortedBy { it.date })

                    } else {
                        emitter.onNext(emptyList())
                    }
                }
            emitter.setCancellable { registration.remove() }

        }, BackpressureStrategy.BUFFER)
    }

    /**
     * A link containing "firebase" is taken as already uploaded and yields an empty stream that
     * completes with no item. Any other link is treated as a local file path. The passed image
     * object is changed in place and emitted once both storage calls succeed.
     */
    fun saveIntentionImage(image: IntentionImage): Flowable<IntentionImage> {
        if (image.link.contains("firebase")) return Flowable.empty()
        return Flowable.create<IntentionImage>({ emitter ->
            val storageRef = storage.reference.child("intention_images")
            val file = File(image.link)
            // The object key is only the file name, so "/a/b/photo.jpg" is stored as
            // "intention_images/photo.jpg".
            val imageRef = storageRef.child(file.name)
            val stream = Uri.fromFile(file)
            imageRef.putFile(stream).addOnSuccessListener {
                // The reference's string form is stored so deleteIntentionImage can later find the
                // record by it.
                image.referenceLink = imageRef.toString()
                imageRef.downloadUrl.addOnSuccessListener {
                    // The local path is replaced with the download URL, so a later call to
                    // saveIntentionImage with this image returns the empty stream.
                    image.link = it.toString()
                    emitter.onNext(image)
                }.addOnFailureListener {
                    emitter.onError(it)
                }


            }.addOnFailureListener {
                emitter.onError(it)
            }
        }, BackpressureStrategy.BUFFER)


    }

    /**
     * Adds a new document with a generated document id, holding the image's fields as a map, and
     * emits the same image on success.
     */
    fun attachIntentionImage(image: IntentionImage): Flowable<IntentionImage> {
        return Flowable.create<IntentionImage>({ emitter ->
            database.collection(auth.currentUser!!.uid).document("data").collection("intention_images")
                .add(image.toHashMap()).addOnSuccessListener {
                    emitter.onNext(image)
                }.addOnFailureListener { emitter.onError(it) }
        }, BackpressureStrategy.BUFFER)
    }


    /**
     * Finds the record whose referenceLink matches and deletes only the first one found. A missing
     * record still emits true.
     */
    fun deleteIntentionImage(image: IntentionImage): Flowable<Boolean> {
        return Flowable.create<Boolean>({ emitter ->
            database.collection(auth.currentUser!!.uid).document("data").collection("intention_images")
                .whereEqualTo("referenceLink", image.referenceLink)
                .get().addOnSuccessListener {
                    if (it.documents.isEmpty()) {
                        emitter.onNext(true)
                        return@addOnSuccessListener
                    }
                    it.documents.first().reference
                        .delete().addOnSuccessListener {
                            emitter.onNext(true)
                        }.addOnFailureListener { emitter.onError(it) }
                }.addOnFailureListener {
                    emitter.onError(it)
                }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Adds a new document and succeeds with the same object that was passed in.
     */
    fun saveIntention(intention: Intention): Single<Intention> {
        return Single.create<Intention> { emitter ->
            database.collection(auth.currentUser!!.uid).document("data").collection("intentions")
                .add(intention.toHashMap()).addOnSuccessListener {
                    emitter.onSuccess(intention)
                }.addOnFailureListener { emitter.onError(it) }

        }
    }

    /**
     * Matches on the stored "id" field, not the document id, and overwrites the first match with
     * every field of the item.
     */
    fun updateIntention(item: Intention): Flowable<Intention> {
        return Flowable.create<Intention>({ emitter ->
            database.collection(auth.currentUser!!.uid).document("data")
                .collection("intentions")
                .whereEqualTo("id", item.id).get().addOnSuccessListener {
                    if (it.documents.isEmpty()) {
                        return@addOnSuccessListener
                    } else {
                        it.documents.first().reference
                            .update(item.toHashMap()).addOnSuccessListener {
                                emitter.onNext(item)

                            }.addOnFailureListener { emitter.onError(it) }
                    }
                }.addOnFailureListener { emitter.onError(it) }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Runs with the network off, so the deletes are applied to the local cache and queued. Each
     * delete is started but not awaited before true is emitted and the network is turned back on
     * to sync them.
     */
    fun clearIntentionGoals(intentionId: String): Flowable<Boolean> {
        return Flowable.create<Boolean>({ emitter ->
            database.disableNetwork().addOnSuccessListener {
                database.collection(auth.currentUser!!.uid).document("data")
                    .collection("intention_goals")
                    .whereEqualTo("intentionId", intentionId).get().addOnSuccessListener {
                        it.documents.forEach { it.reference.delete() }
                        emitter.onNext(true)
                        database.enableNetwork()
                    }.addOnFailureListener { emitter.onError(it) }
            }

        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Adds the goal while the network is disabled, so the write goes to the local cache. Nothing
     * here turns the network back on, and enableNetwork below exists for callers to do that.
     */
    fun saveIntentionGoal(intentionGoal: IntentionGoal): Flowable<IntentionGoal> {
        return Flowable.create<IntentionGoal>({ emitter ->
            database.disableNetwork().addOnSuccessListener {
                database.collection(auth.currentUser!!.uid).document("data")
                    .collection("intention_goals")
                    .add(intentionGoal.toHashMap()).addOnSuccessListener {
                        emitter.onNext(intentionGoal)
                    }.addOnFailureListener { emitter.onError(it) }
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Matches on the "id" field. It completes without error whether a goal is found and deleted or
     * none exists.
     */
    fun deleteIntentionGoal(itemId: String): Completable {
        return Completable.create { emitter ->
            database.collection(auth.currentUser!!.uid).document("data")
                .collection("intention_goals")
                .whereEqualTo("id", itemId).get().addOnSuccessListener {
                    if (it.documents.isEmpty()) {
                        emitter.onComplete()
                    } else {
                        it.documents.first().reference
                            .delete()
                            .addOnSuccessListener {
                                emitter.onComplete()
                            }
                            .addOnFailureListener { emitter.onError(it) }
                    }
                }.addOnFailureListener { emitter.onError(it) }

        }
    }

    fun deleteIntention(intentionId: String): Completable {
        return Completable.create { emitter ->
            database.collection(auth.currentUser!!.uid).document("data")
                .collection("intentions")
                .whereEqualTo("id", intentionId).get().addOnSuccessListener {
                    // A missing intention completes normally, as a missing goal does.
                    (it.documents.firstOrNull() ?: return@addOnSuccessListener emitter.onComplete()).reference
                        .delete()
                        .addOnSuccessListener {
                            emitter.onComplete()

                        }
                        .addOnFailureListener { emitter.onError(it) }
                }.addOnFailureListener { emitter.onError(it) }

        }
    }

    /**
     * Gives callers a way to reconnect after methods that leave the network disabled, such as
     * saveIntentionGoal.
     */
    fun enableNetwork() {
        database.enableNetwork()
    }

}
