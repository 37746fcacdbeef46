/*
 * Shows and edits the goal list of one intention in an Epoxy-backed list. Goals load in the
 * background, get an empty input row appended, are sorted by position and handed to the
 * controller. Drag-and-drop, deletion and add-clicks then change the list, arriving as touch
 * callbacks or EventBus events. EventBus handlers only run between onStart and onStop. Drag
 * reorders and add-clicks edit the intentionGoals list, so its order must match the controller's.
 */
package com.fendezo.mooncalendar.ui.intentions

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyTouchHelper
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.intentions.IntentionGoalModel
import com.fendezo.mooncalendar.data.epoxy.intentions.IntentionGoalsController
import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal
import com.fendezo.mooncalendar.data.viewmodel.intentions.IntentionEditViewModel
import com.fendezo.mooncalendar.databinding.FragmentIntentionEditGoalsBinding
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.utils.IntentionGoalDeleteRequestEvent
import com.fendezo.mooncalendar.utils.IntentionGoalMovedEvent
import com.fendezo.mooncalendar.utils.IntentionGoalOnAddClickedEvent
import com.fendezo.mooncalendar.utils.IntentionGoalsLoadedEvent
import com.fendezo.mooncalendar.utils.KeyboardUtils
import com.fendezo.mooncalendar.utils.createUniqueId
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.showKeyboard
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IntentionEditGoalsFragment : Fragment(R.layout.fragment_intention_edit_goals) {

    /**
     * Created directly on first access, so each fragment instance gets its own view model.
     */
    private val viewModel: IntentionEditViewModel by lazy { IntentionEditViewModel() }
    private val disposables = CompositeDisposable()
    private val controller = IntentionGoalsController()
    private val binding by viewBinding(FragmentIntentionEditGoalsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        enableDragToReorder()
    }

    private fun showData() {
        with(binding) {
            recyclerView.setController(controller)
            recyclerView.itemAnimator = null

            // Throws if the fragment was created without an "intention_id" argument; the pager
            // adapter always sets it.
            val intentionId = arguments?.getString("intention_id")!!
            disposables.add(viewModel.getIntentionGoals(intentionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty-titled goal is appended so the list always ends with a row to type
                    // into.
                    it.add(createPlaceholderForInput())

                    // Make sure positions are fine
                    it.forEach { goal ->
                        if (goal.position == -1) {
                            goal.position = 999
                        }
                    }

                    val parsedData = it.sortedBy { goal -> goal.position }
                    controller.setData(parsedData)
                    EventBus.getDefault().post(IntentionGoalsLoadedEvent(parsedData))
                }, { error ->
                    handleError(error)
                }))
        }
    }

    private fun enableDragToReorder() {
        // Shared by the callbacks below; -1 means no pending drag start or drop target.
        var firstPosition: Int = -1
        var secondPosition: Int = -1
        // Enable touch adapter interaction
        val dragCallbacks = object: EpoxyTouchHelper.DragCallbacks<IntentionGoalModel>() {
            override fun onDragStarted(model: IntentionGoalModel, itemView: View, adapterPosition: Int) {
                firstPosition = adapterPosition
            }

            override fun onModelMoved(
                fromPosition: Int,
                toPosition: Int,
                modelBeingMoved: IntentionGoalModel,
                itemView: View
            ) {
                // Each intermediate step overwrites this, so only the final target counts:
                // dragging from 1 past 2 to 3 gives moves (1,2) and (2,3), and the release applies
                // a single move from 1 to 3.
                secondPosition = toPosition
            }

            override fun onDragReleased(model: IntentionGoalModel, itemView: View) {
                // A drag released without any move leaves secondPosition at -1, so nothing is
                // reordered.
                if (firstPosition != -1 && secondPosition != -1) {
                    swapIntentionGoals(firstPosition, secondPosition)
                    firstPosition = -1
                    secondPosition = -1
                }
            }
        }
        EpoxyTouchHelper.initDragging(controller)
            .withRecyclerView(binding.recyclerView)
            .forVerticalList()
            .withTarget(IntentionGoalModel::class.java)
            .andCallbacks(dragCallbacks)
    }

    @Subscribe
    fun onIntentionGoalDeleteRequest(event: IntentionGoalDeleteRequestEvent) {
        disposables.add(viewModel.deleteIntentionGoal(event.itemId)
            .inBackground()
            .subscribe({
                // Throws if no data has been set on the controller yet; otherwise every goal with
                // the deleted id is dropped.
                val parsedData = controller.currentData!!.toMutableList()
                parsedData.removeAll {
                    it.id == event.itemId
                }
                controller.setData(parsedData)
            }, { error ->
                handleError(error)
            }))
    }

    @Subscribe
    fun onNewIntentionGoalClicked(event: IntentionGoalOnAddClickedEvent) {
        with(binding) {
            var newGoal = false
            // An existing empty-titled goal is reused and focused, so repeated clicks never add
            // more than one blank row.
            val foundTaskWithEmptyTitle = intentionGoals.firstOrNull { it.title.isEmpty() }
            if (foundTaskWithEmptyTitle == null) {
                // Add a new empty goal
                newGoal = true
                val newIntentionItem = createPlaceholderForInput()
                val allGoals = (controller.currentData ?: emptyList()) + newIntentionItem
                controller.setData(allGoals)
                // update in memory
                intentionGoals.add(newIntentionItem)
            }
            // Scrolls to the last row so the new or reused blank goal is likely laid out before
            // focusing.
            recyclerView.scrollToPosition(intentionGoals.size-1)
            // Allow for layout to happen
            Handler().postDelayed({
                val newIntentionItemPosition = intentionGoals.indexOfFirst { it.title.isEmpty() }
                val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(newIntentionItemPosition)
                if (viewHolder != null) {
                    viewHolder.itemView.findViewById<View>(R.id.etTitle).requestFocus()
                }
                // Focusing the edit text of a newly added item can launch the keyboard by itself,
                // so only show the keyboard when an existing empty item was focused
                if (!newGoal) {
                    showKeyboard()
                }
            }, 300)
        }
    }

    /**
     * Moves rather than swaps: for [A, B, C, D], moving 0 to 2 removes A to give [B, C, D], then
     * inserts it at 2 to give [B, C, A, D].
     */
    fun swapIntentionGoals(oldPosition: Int, newPosition: Int) {
        val item = intentionGoals[oldPosition]
        intentionGoals.removeAt(oldPosition)
        intentionGoals.add(newPosition, item)
        controller.setData(intentionGoals)
        // Signal that the order of the list has changed
        EventBus.getDefault().post(IntentionGoalMovedEvent())
    }

    /**
     * A fresh unique id and an empty title; the empty title is what onNewIntentionGoalClicked
     * searches for.
     */
    private fun createPlaceholderForInput(): IntentionGoal = IntentionGoal(
        createUniqueId(),
            "temp-local",
            "",
        false,
        Date()
    )

    override fun onStop() {
        super.onStop()
        // Unregistering here pairs with registering in onStart, so event handlers stop once the
        // fragment is no longer started.
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Change soft input mode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The navigation bar is hidden while the keyboard is shown; the cast throws if the host is
        // not MainActivity.
        KeyboardUtils.addKeyboardToggleListener(act) { keyboardShown ->
            (activity as MainActivity).findViewById<View>(R.id.navigationBar)?.setVisible(!keyboardShown)
        }
    }

    override fun onDetach() {
        super.onDetach()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Removes every keyboard toggle listener, not only the one added in onAttach.
        KeyboardUtils.removeAllKeyboardToggleListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending load and delete subscriptions so their callbacks never touch a destroyed
        // view; clear keeps the container usable.
        disposables.clear()
    }
}

/**
 * Boolean flagging if keyboard is visible/open
 */
var isKeyboardVisible = false
