/*
 * Edits one intention, meaning its title, its goals and its images, on a two-page tab pager. The
 * page fragments report changes through EventBus events. This fragment gathers those changes into
 * in-memory lists and two change flags. Saving is triggered by the save button, the back button or
 * an OnBackPressedEvent. The save first creates or loads the intention. It then writes the title,
 * then the goals, and runs the image chain: delete, upload, reload, thumbnail. Image picking goes
 * through the permission-dispatch helpers. The fragment registers for events in onStart and
 * unregisters in onDestroy.
 */
package com.fendezo.mooncalendar.ui.intentions

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.intentions.Intention
import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal
import com.fendezo.mooncalendar.data.model.intentions.IntentionImage
import com.fendezo.mooncalendar.data.viewmodel.intentions.IntentionEditViewModel
import com.fendezo.mooncalendar.databinding.FragmentIntentionEditContainerBinding
import com.fendezo.mooncalendar.utils.IntentionGoalChangedEvent
import com.fendezo.mooncalendar.utils.IntentionGoalDeleteRequestEvent
import com.fendezo.mooncalendar.utils.IntentionGoalMovedEvent
import com.fendezo.mooncalendar.utils.IntentionGoalOnAddClickedEvent
import com.fendezo.mooncalendar.utils.IntentionGoalsLoadedEvent
import com.fendezo.mooncalendar.utils.IntentionImageAddedEvent
import com.fendezo.mooncalendar.utils.IntentionImageDeleteRequest
import com.fendezo.mooncalendar.utils.IntentionImagesLoadedEvent
import com.fendezo.mooncalendar.utils.OnBackPressedEvent
import com.fendezo.mooncalendar.utils.createUniqueId
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.toSingle
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.util.Date

/**
 * Top-level list shared by every instance of this fragment in the process.
 * IntentionGoalsLoadedEvent replaces its contents, the goal events edit it, and saving reads it.
 */
val intentionGoals = ArrayList<IntentionGoal>()

@RuntimePermissions
class IntentionEditContainerFragment : Fragment(R.layout.fragment_intention_edit_container) {
    // Stays null for a new intention. saveIntentionIfNeeded uses that null to decide whether a
    // non-empty title counts as a change.
    private var intention: Intention? = null
    private var intentionGoalsChanged = false
    private var intentionImagesChanged = false
    private val viewModel by lazy { IntentionEditViewModel() }
    private val disposables = CompositeDisposable()
    // Holds the loaded images plus any newly picked ones. A picked image's link is its local file
    // path until it is uploaded.
    private val intentionImages = mutableListOf<IntentionImage>()
    // Images the user removed. They are deleted from storage only when the intention is saved.
    private val intentionImagesToDelete = mutableListOf<IntentionImage>()
    private val binding by viewBinding(FragmentIntentionEditContainerBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // New intentions use the placeholder id "temp-local" until they are saved.
        // saveIntentionGoalsIfNeeded later re-points goals that carry it.
        val intentionId = arguments?.getString("intention_id") ?: "temp-local"
        if (arguments?.getString("intention_id") != null) {
            disposables.add(
                viewModel.getIntention(ctx, intentionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        intention = it
                        binding.etIntention.setText(it.title)
                        // Puts the cursor at the end of the loaded title.
                        binding.etIntention.setSelection(it.title.length)
                    }, { handleError(it) })
            )
        }

        binding.tabs.setupWithViewPager(binding.viewPager)
        // The add buttons below assume that page 0 holds the goals and page 1 holds the images.
        binding.viewPager.adapter = IntentionEditViewPagerAdapter(intentionId, childFragmentManager)
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        val existingIntentionId = arguments?.getString("intention_id")
        val intentionId = existingIntentionId ?: "temp-local"
        binding.root.findViewById<View>(R.id.btnSave).setOnClickListener {
            // The save starts asynchronous work, and the screen pops right away without waiting
            // for it to finish.
            saveIntentionIfNeeded()
            findNavController().popBackStack()
        }
        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener {
            saveIntentionIfNeeded()
            findNavController().popBackStack()
        }
        val btnDelete = binding.root.findViewById<View>(R.id.btnDelete)
        // The delete button is shown only for an existing intention, which is why the !! below
        // cannot meet null.
        btnDelete.visibility = if (existingIntentionId != null) View.VISIBLE else View.GONE
        btnDelete.setOnClickListener {
            ctx.alert(getString(R.string.delete_this_intention)) {
                negativeButton(getString(R.string.cancel)) {
                    it.dismiss()
                }
                positiveButton(getString(R.string.delete)) {
                    // The deletion runs in the background, and the screen pops without waiting for
                    // its result.
                    viewModel.deleteIntention(existingIntentionId!!).inBackground().subscribe()
                    findNavController().popBackStack()
                }
            }.show()
        }

        binding.btnAddFromGallery.setOnClickListener {
            if (binding.viewPager.currentItem == 0) {
                binding.viewPager.setCurrentItem(1, true)
            }
            selectImageWithPermissionCheck(intentionId)
        }
        binding.btnAddGoal.setOnClickListener {
            if (binding.viewPager.currentItem == 1) {
                binding.viewPager.setCurrentItem(0, true)
            }
            // This fragment only posts the event. It does not add a goal to intentionGoals itself.
            EventBus.getDefault().post(IntentionGoalOnAddClickedEvent())
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Called through selectImageWithPermissionCheck, and runs only after READ_EXTERNAL_STORAGE is
     * granted. Picked images are limited by CustomMaxSize(1200), and a result other than
     * RESULT_OK is ignored.
     */
    fun selectImage(intentionId: String) {
        disposables.add(
            RxPaparazzo.single(this)
                .size(CustomMaxSize(1200))
                .usingGallery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.resultCode() != Activity.RESULT_OK) return@subscribe

                    // The picked file's absolute path becomes the image link. Posting
                    // IntentionImageAddedEvent also reaches onImageAdded here, which sets the
                    // image change flag.
                    val imagePath = (response.data() as FileData).file.absolutePath
                    val image = IntentionImage(intentionId, imagePath, null, Date())
                    intentionImages.add(image)
                    EventBus.getDefault().post(IntentionImageAddedEvent(image))
                }, {
                    handleError(it)
                })
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher's two-argument extension of the same name, which grants a
        // pending image pick.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @Subscribe
    fun onBackPressed(event: OnBackPressedEvent) {
        // This only saves. Whoever posts the event handles the navigation.
        saveIntentionIfNeeded()
    }

    @Subscribe
    fun onIntentionGoalsLoaded(event: IntentionGoalsLoadedEvent) {
        // Replaces the shared list wholesale, so earlier unsaved edits held in it are dropped.
        intentionGoals.clear()
        intentionGoals.addAll(event.intentionGoals)
    }

    @Subscribe
    fun onIntentionImagesLoaded(event: IntentionImagesLoadedEvent) {
        intentionImages.clear()
        intentionImages.addAll(event.items)

        binding.root.findViewById<View>(R.id.tvEmpty)?.setVisible(intentionImages.isEmpty())
    }

    @Subscribe
    fun onIntentionGoalsMoved(event: IntentionGoalMovedEvent) {
        intentionGoalsChanged = true
    }

    // Runs on the main thread. The other handlers use EventBus's default posting thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntentionGoalChanged(event: IntentionGoalChangedEvent) {
        intentionGoalsChanged = true
        val foundIntentionGoal = intentionGoals.firstOrNull { it.id == event.intentionGoal.id }
        if (foundIntentionGoal != null) {
            val intentionGoal = event.intentionGoal
            intentionGoal.id = foundIntentionGoal.id
            val index = intentionGoals.indexOf(foundIntentionGoal)
            // An incoming empty title over an existing non-empty title is read in two ways. If
            // isDone changed, it is a checkbox toggle, so the old title is kept. Otherwise the
            // cleared title removes the goal. A goal with an unknown id is appended.
            if (intentionGoal.title.isEmpty() && foundIntentionGoal.title.isNotEmpty()) {
                if (intentionGoal.isDone != foundIntentionGoal.isDone) {
                    intentionGoal.title = foundIntentionGoal.title
                    intentionGoals[index] = intentionGoal
                } else {
                    intentionGoals.removeAt(index)
                }
            } else {
                intentionGoals[index] = intentionGoal
            }
        } else {
            intentionGoals.add(event.intentionGoal)
        }
    }

    @Subscribe
    fun onIntentionGoalDeleteRequest(event: IntentionGoalDeleteRequestEvent) {
        intentionGoalsChanged = true
        intentionGoals.removeAll { it.id == event.itemId }
    }

    @Subscribe
    fun onImageAdded(event: IntentionImageAddedEvent) {
        intentionImagesChanged = true

        binding.root.findViewById<View>(R.id.tvEmpty)?.setVisible(false)
    }

    @Subscribe
    fun onImageDeleteRequest(event: IntentionImageDeleteRequest) {
        intentionImagesChanged = true

        // The deleted link must match an image in intentionImages, because first throws when there
        // is no match. It also leaves intentionImages, so an image not yet saved is not uploaded.
        val image = intentionImages.first { it.link == event.selectedImage }
        intentionImagesToDelete.add(image)
        intentionImages.remove(image)
    }

    private fun saveIntentionIfNeeded() {
        if (binding.etIntention == null) return

        val editedTitle = binding.etIntention.text.toString().trim()

        // A new intention counts as changed only when its title is not blank. An existing one
        // counts as changed when its stored title differs.
        var intentionTitleChanged = intention == null && editedTitle.isNotEmpty() ||
                (intention != null && intention!!.title != editedTitle)

        // Goal edits on a new intention are ignored while every goal title is empty. This includes
        // the case where there are no goals, since all() is true on an empty list.
        if (intention == null && intentionGoals.all { it.title.isEmpty() }) {
            intentionGoalsChanged = false
        }

        // Returns when nothing changed, or when a new intention has no title, no goals and no
        // images.
        if (!intentionTitleChanged && !intentionGoalsChanged && !intentionImagesChanged ||
            intention == null && editedTitle.isEmpty() && intentionGoals.isEmpty() && intentionImages.isEmpty()) return

        // This chain is not added to disposables, so onDestroyView does not cancel it once the
        // screen has popped.
        createNewIntentionOrGetExisting().subscribe({ intention ->
            intentionImages.forEach {
                // Images picked before the intention existed get its real id before they are
                // uploaded.
                it.intentionId = intention.id
            }
            // The title, goal and image chains run independently of each other. Only the image
            // chain orders its own steps. The thumbnail is the link of the last stored image, or
            // an empty string when there are none.
            saveIntentionTitleIfNeeded(intention, editedTitle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { handleError(it) })
            saveIntentionGoalsIfNeeded(intention)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { handleError(it) })
            deleteIntentionImagesIfNeeded()
                .flatMap { saveIntentionImagesIfNeeded() }
                .flatMap { viewModel.getIntentionImages(intention.id) }
                .flatMap { saveIntentionThumbnailIfNeeded(intention, if (it.isNotEmpty()) it.last().link else "") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { handleError(it) })
        }, { handleError(it) })
    }

    private fun createNewIntentionOrGetExisting(): Single<Intention> {
        return if (arguments?.getString("intention_id") != null) {
            val intentionId = arguments?.getString("intention_id")!!
            // For an existing intention, this reloads it by its argument id.
            viewModel.getIntention(ctx, intentionId).toSingle()
        } else {
            val intentionId = createUniqueId()
            val title = binding.etIntention.text.toString().trim()
            val newIntention = Intention(intentionId, title)
            // A new intention is saved with its current title already set.
            // saveIntentionTitleIfNeeded then finds no difference and just emits it.
            viewModel.saveIntention(newIntention)
        }
    }

    private fun saveIntentionTitleIfNeeded(
        intention: Intention,
        editedTitle: String
    ): Flowable<Intention> {
        return if (editedTitle != intention.title) {
            // Changes the passed intention before the update, so the caller's object holds the new
            // title.
            intention.title = editedTitle
            viewModel.updateIntention(intention)
        } else {
            Flowable.just(intention)
        }
    }

    private fun saveIntentionGoalsIfNeeded(intention: Intention): Flowable<IntentionGoal> {
        // Goals made before the intention existed still carry "temp-local" and are re-pointed
        // here.
        intentionGoals.forEach { if (it.intentionId == "temp-local") it.intentionId = intention.id }

        // When there is nothing to save, this emits one placeholder goal so that the subscriber
        // still gets a value.
        return if (intentionGoals.isNotEmpty() && intentionGoalsChanged) {
            var index = -1
            var done = 0
            // Clears the stored goals, then saves again only the goals with a title, numbering
            // them in list order. For example, [A, "", B] is saved as A at position 0 and B at
            // position 1.
            viewModel.clearIntentionGoals(intention.id)
                .flatMapIterable { intentionGoals.filter { it.title.isNotEmpty() } }
                .doOnNext { index++ }
                .map {
                    it.apply {
                        position = index
                    }
                }
                .flatMap {
                    viewModel.saveIntentionGoal(it)
                }
                .doOnNext { done++ }
                .filter { done == intentionGoals.filter { it.title.isNotEmpty() }.size }
                .doOnNext {
                    intentionGoalsChanged = false
                }
        } else {
            Flowable.just(IntentionGoal("", "", "", false, Date()))
        }
    }

    private fun saveIntentionImagesIfNeeded(): Flowable<IntentionImage> {
        deleteIntentionImagesIfNeeded()

        // A link that does not contain this substring is treated as a local file that has not been
        // uploaded yet.
        val imagesToSave = intentionImages.filter { !it.link.contains("firebase") }
        return if (imagesToSave.isNotEmpty()) {
            var done = 0
            // Each image is saved and then attached. The counting filter passes only the final
            // result, and that result then empties intentionImages.
            Flowable.fromIterable(imagesToSave).flatMap {
                viewModel.saveIntentionImage(it)
            }.flatMap {
                viewModel.attachIntentionImage(it)
            }.filter {
                done++
                done == imagesToSave.size
            }.doOnNext {
                intentionImages.clear()
            }
        } else {
            // A placeholder emission, so the following flatMap steps still run.
            Flowable.just(IntentionImage("", "", null, Date(0)))
        }
    }

    private fun deleteIntentionImagesIfNeeded(): Flowable<Boolean> {
        // Emits once, after the last deletion finishes. With nothing to delete, it emits false so
        // that the chain continues.
        return if (intentionImagesToDelete.isNotEmpty()) {
            var done = 0
            Flowable.fromIterable(intentionImagesToDelete)
                .flatMap {
                    viewModel.deleteIntentionImage(it)
                }
                .filter {
                    done++
                    done == intentionImagesToDelete.size
            }
        } else {
            Flowable.just(false)
        }
    }

    private fun saveIntentionThumbnailIfNeeded(
        intention: Intention,
        editedThumbnail: String
    ): Flowable<Intention> {
        // Writes the intention only when the thumbnail link actually differs.
        return if (editedThumbnail != intention.thumbnail) {
            intention.thumbnail = editedThumbnail
            viewModel.updateIntention(intention)
        } else {
            Flowable.just(intention)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // The fragment unregisters only in onDestroy, so an onStart after onStop finds it
            // still registered. EventBus throws in that case.
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) { /*ignore*/
        }
    }

    override fun onStop() {
        // Hides the keyboard before the screen stops.
        hideKeyboard()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Not in onStop: IntentionImageDeleteRequest comes from the fullscreen viewer while this
        // screen is stopped.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only the subscriptions added to disposables: the intention load and the image
        // picks.
        disposables.clear()
    }
}
