/*
 * Binds one editable intention-goal row (a checkbox, a title field and a swipe-to-delete button)
 * and reports edits through the event bus. `bind` reads the current done state and title from the
 * shared `intentionGoals` list by `itemId`, not from this model's attributes. Edits post
 * `IntentionGoalChangedEvent` and deletes post `IntentionGoalDeleteRequestEvent`. The title
 * field's tag is set to `itemId` and checked before any post, so a recycled view posts only for
 * the item it currently shows. The holder keeps the last text watcher so the next bind can detach
 * it.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal
import com.fendezo.mooncalendar.ui.intentions.intentionGoals
import com.fendezo.mooncalendar.utils.IntentionGoalChangedEvent
import com.fendezo.mooncalendar.utils.IntentionGoalDeleteRequestEvent
import com.fendezo.mooncalendar.utils.setStrikeThrough
import org.greenrobot.eventbus.EventBus
import java.util.Date

@EpoxyModelClass(layout = R.layout.list_item_intention_goal)
abstract class IntentionGoalModel : EpoxyModelWithHolder<IntentionGoalModel.Holder>() {

      @EpoxyAttribute
      lateinit var itemId: String

      @EpoxyAttribute
      lateinit var date: Date

      @EpoxyAttribute
      lateinit var intentionId: String

      @EpoxyAttribute
      lateinit var title: String

      @EpoxyAttribute
      @JvmField
      var isDone: Boolean = false

      override fun bind(holder: Holder) {

            // If no stored goal has this id, the row shows unchecked with an empty title.
            val intentionGoal = intentionGoals.firstOrNull { it.id == itemId }
            val isChecked = intentionGoal?.isDone ?: false
            val title = intentionGoal?.title ?: ""

            // Clearing the listener first stops the programmatic `isChecked` change below from
            // posting a change event.
            holder.checkbox.setOnCheckedChangeListener(null)
            holder.checkbox.isChecked = isChecked
            holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
                  if (holder.etTitle.tag.toString() == itemId) {
                        setStrikeThrough(holder.etTitle, isChecked)
                        EventBus.getDefault().post(
                            IntentionGoalChangedEvent(
                                IntentionGoal(
                                    itemId,
                                    intentionId,
                                    title,
                                    isChecked,
                                    date
                                )
                            )
                        )
                  }
            }

            setStrikeThrough(holder.etTitle, isChecked)
            // Only `onTextChanged` acts, and the other two callbacks are intentionally empty.
            val titleTextWatcher = object : TextWatcher {

                  override fun beforeTextChanged(
                      sequence: CharSequence?,
                      start: Int,
                      count: Int,
                      after: Int
                  ) {
                  }

                  override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                        val title = input.toString()
                        val storedGoal = intentionGoals.firstOrNull { it.id == itemId }

                        // The text is compared with the stored title, so retyping the same text
                        // posts nothing; a missing stored goal makes any text count as a change.
                        val changes = title != storedGoal?.title

                        if (holder.etTitle.tag.toString() == itemId && changes) {
                              EventBus.getDefault().post(
                                  IntentionGoalChangedEvent(
                                      IntentionGoal(
                                          itemId,
                                          intentionId,
                                          title,
                                          isChecked,
                                          date
                                      )
                                  )
                              )
                        }
                  }

                  override fun afterTextChanged(editable: Editable?) {
                  }
            }

            holder.etTitle.invalidate()
            holder.etTitle.tag = itemId
            // The watcher of the row's previous bind is removed, so only this bind's watcher posts.
            holder.etTitle.removeTextChangedListener(holder.titleTextWatcher)
            // The text is set before the new watcher is attached, so filling the field on bind
            // does not post a change.
            holder.etTitle.setText(title)
            holder.etTitle.addTextChangedListener(titleTextWatcher)
            holder.titleTextWatcher = titleTextWatcher

            // The swipe layout is closed before the delete is posted, so a recycled view does not
            // come back still open.
            holder.btnDelete.setOnClickListener {
                  holder.swipeRevealLayout.close(false)
                  EventBus.getDefault().post(IntentionGoalDeleteRequestEvent(itemId))
            }


      }

      class Holder : EpoxyHolder() {
            lateinit var etTitle: EditText
            lateinit var checkbox: CheckBox
            lateinit var btnDelete: ImageButton
            lateinit var swipeRevealLayout: SwipeRevealLayout
            /**
             * The watcher added by the latest bind, kept so the next bind can remove it.
             */
            var titleTextWatcher: TextWatcher? = null

            override fun bindView(itemView: View) {
                  etTitle = itemView.findViewById(R.id.etTitle)
                  checkbox = itemView.findViewById(R.id.checkbox)
                  btnDelete = itemView.findViewById(R.id.btnDelete)
                  swipeRevealLayout = itemView.findViewById(R.id.swipeRevealLayout)
            }
      }


}
