/*
 * Shows the images of one intention in a six-span grid and keeps that grid in sync with EventBus
 * events. Images are loaded for the required "intention_id" argument, sorted by date, set on the
 * controller and rebroadcast as IntentionImagesLoadedEvent. Add and delete events rebuild a copy
 * of the controller's current data and set it again, while click events open the fullscreen
 * gallery with a delete button. The fragment registers with EventBus in onStart and unregisters in
 * onDestroy, and clears its subscriptions in onDestroyView.
 */
package com.fendezo.mooncalendar.ui.intentions.gallery

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.intentions.IntentionImagesController
import com.fendezo.mooncalendar.data.model.intentions.IntentionImage
import com.fendezo.mooncalendar.data.viewmodel.intentions.IntentionEditViewModel
import com.fendezo.mooncalendar.databinding.FragmentIntentionEditGalleryBinding
import com.fendezo.mooncalendar.utils.GridSpacingItemDecoration
import com.fendezo.mooncalendar.utils.IntentionImageAddedEvent
import com.fendezo.mooncalendar.utils.IntentionImageClickedEvent
import com.fendezo.mooncalendar.utils.IntentionImageDeleteRequest
import com.fendezo.mooncalendar.utils.IntentionImagesLoadedEvent
import com.fendezo.mooncalendar.utils.handleError
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe

@Suppress("CastToNullableType", "TooManyFunctions")
class IntentionEditGalleryFragment : Fragment(R.layout.fragment_intention_edit_gallery) {

    private val disposables = CompositeDisposable()

    private val viewModel by lazy { IntentionEditViewModel() }
    /**
     * The controller is a field of the fragment, so its currentData is the single list that all
     * three event handlers read and replace.
     */
    private val controller = IntentionImagesController()
    private val binding by viewBinding(FragmentIntentionEditGalleryBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init view
        showData()
    }

    private fun showData() {
        binding.recyclerView.setController(controller)

        val gridLayoutManager = GridLayoutManager(context, 6)
        // The controller's span count must match the layout manager's 6 so that its spanSizeLookup
        // divides the same columns; a model with span size 2 takes a third of a row.
        controller.spanCount = 6
        gridLayoutManager.spanSizeLookup = controller.spanSizeLookup
        binding.recyclerView.layoutManager = gridLayoutManager
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                controller.spanSizeLookup,
                spacing,
                false
            )
        )

        disposables.add(
            viewModel
                .getIntentionImages(arguments?.getString("intention_id")!!)
                .map { intentionImages ->
                    intentionImages.sortedBy { it.date }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        controller.setData(it)
                        // Other subscribers receive the same sorted list that the grid now shows.
                        EventBus.getDefault().post(IntentionImagesLoadedEvent(it))
                    },
                    { handleError(it) }
                )
        )
    }

    // ### EventBus ###

    @Subscribe
    fun onImageAdded(event: IntentionImageAddedEvent) {
        // Before the first load the controller has no data, so the list starts empty; the new
        // image is appended at the end and the date order is not restored.
        val data = controller.currentData?.toMutableList() ?: mutableListOf()
        data.add(event.image)
        controller.setData(data)
    }

    @Subscribe
    fun onImageClicked(event: IntentionImageClickedEvent) {
        // This assumes data is already loaded; indexOf gives the first matching link, or -1 when
        // the selected image is not in the list.
        val images: MutableList<String> = controller.currentData!!.map { it.link }.toMutableList()
        val position: Int = images.indexOf(event.selectedImage)
        val bundle = bundleOf(
            "images" to images,
            "selected_position" to position,
            "show_delete_button" to true,
        )
        activity?.apply {
            val intent = Intent(this, IntentionGalleryFullscreenActivity::class.java)
            intent.putExtras(bundle)
            // Inside apply, plain this is the activity, so the qualified this starts the intent
            // through the fragment.
            this@IntentionEditGalleryFragment.startActivity(intent)
        }
    }

    @Subscribe
    fun onImageDeleteRequest(event: IntentionImageDeleteRequest) {
        val newData: MutableList<IntentionImage> =
            controller.currentData!!.toMutableList()
        // Every image with the given link is removed, so duplicates of one link all disappear.
        newData.removeAll { it.link == event.selectedImage }
        controller.setData(newData)
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when an object is already registered; onStop does not unregister, so a
        // second onStart reaches this catch and returns.
        try {
            EventBus.getDefault().register(this)
        } catch (ex: EventBusException) {
            return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the current subscriptions but keeps the container usable for a later
        // recreated view, unlike dispose.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here means events still reach the handlers while the fragment is
        // stopped or has no view.
        EventBus.getDefault().unregister(this)
    }
}
