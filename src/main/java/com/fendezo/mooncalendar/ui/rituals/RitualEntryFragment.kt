/*
 * Runs a screen that creates, edits and deletes one ritual with a title, a category and a
 * rich-text body. When the view is created it loads a ritual by the "ritual_id" argument or by the
 * top-level restore id, or else builds a blank ritual whose id is "temp-local". The category
 * selector and saving both change that shared ritual. Saving runs from onPause: a "temp-local"
 * ritual is inserted under a new id, which is recorded in the restore id, and any other ritual is
 * updated; onDestroy clears the restore id.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.viewmodel.rituals.RitualEntryViewModel
import com.fendezo.mooncalendar.databinding.FragmentRitualEntryBinding
import com.fendezo.mooncalendar.ui.calendar.today.journal.goingToAddImage
import com.fendezo.mooncalendar.ui.common.EntryFragment
import com.fendezo.mooncalendar.ui.common.getCustomFontsInjectionHtml
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.createUniqueId
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.encode
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.getThumbnailIfPresent
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.richeditor.RichEditor
import org.jetbrains.anko.alert
import org.jetbrains.anko.selector

class RitualEntryFragment : EntryFragment(R.layout.fragment_ritual_entry) {

    /**
     * Assigned either at once in the blank-entry branch or later in showEntry's success callback,
     * so it can still be unset while a load is pending.
     */
    internal lateinit var ritual: Ritual
    internal val viewModel by lazy { RitualEntryViewModel() }
    private val binding by viewBinding(FragmentRitualEntryBinding::bind)

    /** A deleted ritual is not saved again when the screen is left (its update would find no document). */
    private var isDeleted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            val btnCategory = root.findViewById<Button>(R.id.btnCategory)
            val editor = root.findViewById<RichEditor>(R.id.editor)
            editor?.setPadding(16, 0, 16, 16)

            // The argument id wins over the restore id, and a new blank ritual is built only when
            // neither is present.
            when {
                arguments?.getString("ritual_id") != null -> {
                    showEntry(arguments?.getString("ritual_id")!!)
                }
                ritualIdToRestoreIfNeeded.isNotEmpty() -> {
                    showEntry(ritualIdToRestoreIfNeeded)
                }
                else -> {
                    // "temp-local" is the marker saveRitual checks to choose insert over update.
                    // The "other" category given here is replaced on save by the button text set
                    // below.
                    ritual = Ritual(
                        "temp-local", "other", "", null, null, null, -1, null,
                        "", "", "", false, false
                    )
                    btnCategory.text = Constants.ritualCategories.last()
                }
            }

            setOnClickListeners()
        }
    }

    private fun FragmentRitualEntryBinding.showEntry(ritualId: String) {
        val btnCategory = root.findViewById<Button>(R.id.btnCategory)

        // The query runs on the io scheduler and its result is handled on the main thread, where
        // the views are filled. The subscription is added to disposables.
        disposables.add(
            viewModel.getRitual(ctx, ritualId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ritual = it
                    etTitle.setText(it.title.decode())
                    btnCategory.text = it.category
                    setEditorText(it.body.decode())
                }, {
                    handleError(it)
                })
        )
    }

    private fun FragmentRitualEntryBinding.setOnClickListeners() {
        val btnCategory = root.findViewById<Button>(R.id.btnCategory)
        val btnClose = root.findViewById<ImageButton>(R.id.btnBack)
        val btnDelete = root.findViewById<Button>(R.id.btnDelete)
        val editor = root.findViewById<RichEditor>(R.id.editor)

        btnCategory.setOnClickListener {
            ctx.selector("Category", Constants.ritualCategories) { _, i ->
                ritual.category = Constants.ritualCategories[i]
                btnCategory.text = ritual.category
            }
        }

        btnClose.setOnClickListener {
            activity?.onBackPressed()
        }

        // The button is shown only when the screen was opened with a "ritual_id" argument, not for
        // a new ritual or one reopened through the restore id.
        btnDelete.setVisible(arguments?.getString("ritual_id") != null)
        btnDelete.setOnClickListener {
            val cancel = getString(R.string.cancel)
            val delete = getString(R.string.delete)
            val message = getString(R.string.delete_this_ritual)
            ctx.alert(message) {
                negativeButton(cancel) {
                    it.dismiss()
                }
                positiveButton(delete) {
                    // This is set before popBackStack because leaving the screen triggers onPause,
                    // which would otherwise save the ritual again.
                    isDeleted = true
                    viewModel.deleteRitual(ritual.id).subscribe()
                    findNavController().popBackStack()
                }
            }.show()
        }

        // While the title has focus, the editor is made unfocusable so it cannot take focus back.
        // When the title loses focus, focus is handed to the editor.
        etTitle.setOnFocusChangeListener { _, hasFocus ->
            editor.isFocusable = !hasFocus
            editor.isFocusableInTouchMode = !hasFocus
            if (hasFocus) {
                editor.clearFocusEditor()
                editor.clearFocus()
            } else {
                editor.requestFocus()
            }
        }

        editor.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                etTitle.clearFocus()
            }
        }
    }

    private fun saveRitual(onSuccess: (() -> Any)? = null) {
        with(binding) {
            val btnCategory = root.findViewById<Button>(R.id.btnCategory)
            val editor = root.findViewById<RichEditor>(R.id.editor)

            // Nothing to save until the ritual has been created or loaded
            try {
                // Reading an unset lateinit property throws UninitializedPropertyAccessException,
                // and toString forces that read.
                ritual.toString()
            } catch (e: UninitializedPropertyAccessException) {
                return
            }

            val ritualTitle = etTitle.text.toString().trim()
            val category = btnCategory.text.toString()
            // The null html is turned into an empty string. A leading literal "null" and the
            // injected custom-font html are stripped, so that text is never stored.
            val ritualBody =
                editor.html.orEmpty().removePrefix("null").replace(getCustomFontsInjectionHtml(ctx), "")
            val thumbnail = ritualBody.getThumbnailIfPresent()

            ritual.title = ritualTitle.encode()
            ritual.body = ritualBody.encode()
            ritual.category = category
            ritual.thumbnail = thumbnail

            // The ritual fields are already updated, but nothing is persisted. For example, a new
            // ritual left with an empty title and body keeps the id "temp-local" and no document
            // is created; onSuccess still runs.
            if (ritualTitle.isBlank() && ritualBody.isBlank()) {
                onSuccess?.invoke()
                return
            }

            // Only the first save of a new ritual takes this branch. The id is replaced here, so a
            // second pause on the same screen goes to updateRitual.
            val subscription = if (ritual.id == "temp-local") {
                ritual.id = createUniqueId()
                ritualIdToRestoreIfNeeded = ritual.id
                viewModel.saveRitual(ritual)
            } else viewModel.updateRitual(ritual)

            subscription.inBackground().subscribe({
                onSuccess?.invoke()
            }, {
                handleError(it)
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // When goingToAddImage is set, one save is skipped and the flag is reset for the next
        // pause.
        if (!goingToAddImage && !isDeleted) {
            saveRitual()
        } else {
            goingToAddImage = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the id keeps the next new-entry screen from reopening this ritual.
        ritualIdToRestoreIfNeeded = ""
    }
}

/**
 * This top-level value outlives the fragment instance, so a recreated screen can reload the ritual
 * that was first saved under a new id.
 */
var ritualIdToRestoreIfNeeded = ""
