/*
 * Shows and edits one day's journal entry in a rich-text editor, after checks for a pro
 * subscription, login and, unless turned off, a fingerprint. setupUI reads the day from the
 * arguments and calls showEntry, which loads the entry from the view model and then the period
 * state that drives a toggle. saveJournalEntry writes the editor's HTML back as a new or updated
 * entry. It runs when the user picks another day and on pause, and the two top-level flags let one
 * pause or one prompt be skipped.
 */
package com.fendezo.mooncalendar.ui.calendar.today.journal

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.JournalEntry
import com.fendezo.mooncalendar.data.viewmodel.journal.JournalEntryViewModel
import com.fendezo.mooncalendar.databinding.FragmentJournalEntryBinding
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.common.EntryFragment
import com.fendezo.mooncalendar.ui.common.getCustomFontsInjectionHtml
import com.fendezo.mooncalendar.utils.authenticate
import com.fendezo.mooncalendar.utils.createUniqueId
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.encode
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.getThumbnailIfPresent
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.isProUser
import com.fendezo.mooncalendar.utils.login
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.wasabeef.richeditor.RichEditor
import org.jetbrains.anko.startActivity
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

// Set while leaving to add an image, so the next onPause skips saving once.
var goingToAddImage = false

// Lets the next setup skip the fingerprint prompt once.
var shouldSkipFingerprint = false

/**
 * selectedDate, journalEntry and the editor text all describe the day on screen; each save reads
 * the editor and the cached entry together.
 */
class JournalEntryFragment : EntryFragment(R.layout.fragment_journal_entry) {
    private val viewModel: JournalEntryViewModel by lazy { JournalEntryViewModel() }
    private var journalEntry: JournalEntry? = null
    private var selectedDate = Date()
    private val binding: FragmentJournalEntryBinding by viewBinding(FragmentJournalEntryBinding::bind)
    /**
     * Period create and delete calls are kept apart from the entry listeners, so clearing one set
     * on a toggle leaves the loaded entry subscriptions running.
     */
    private val periodEntryDisposables = CompositeDisposable()
    /**
     * Reset only in onCreate, so a new instance prompts for the fingerprint again while a
     * recreated view on the same instance does not.
     */
    private var returningFromNextScreens = false
    /**
     * Read by onPause: when the fingerprint is required, a false value stops the save.
     */
    var isUserAuthenticated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        returningFromNextScreens = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val editor = binding.root.findViewById<View>(R.id.editor)
        val container = binding.root.findViewById<View>(R.id.container)

        // The editor cannot take focus, and focus goes to the container instead, so the editor is
        // not focused when the view opens.
        editor?.setPadding(16, 16, 16, 16)
        editor.isFocusable = false
        editor.isFocusableInTouchMode = false
        container.requestFocus()

        // Non-pro users are sent to the subscribe screen, pro users who are not logged in to
        // login, and the rest get setupUI, with a fingerprint prompt first on the first view of
        // this instance.
        isProUser { isProUser ->
            if (isProUser) {
                if (isLoggedIn()) {
                    if (!returningFromNextScreens && !shouldSkipFingerprint) {
                        if (!prefs.getBoolean("fingerprint_user_disabled", false)) {
                            authenticate { isUserAuthenticated ->
                                this.isUserAuthenticated = isUserAuthenticated
                                if (isUserAuthenticated) {
                                    setupUI()
                                } else {
                                    // A failed or cancelled fingerprint leaves the screen without
                                    // loading the entry, so isUserAuthenticated stays false and
                                    // onPause does not save.
                                    findNavController().popBackStack()
                                }
                            }
                        } else setupUI()

                        // Set whatever the prompt's outcome, so any later view creation on this
                        // instance takes the branch below.
                        returningFromNextScreens = true
                    } else {
                        // Skipping the prompt (opened from search, or a view recreated after it
                        // passed) counts as authenticated, so onPause still saves.
                        isUserAuthenticated = true
                        setupUI()
                        shouldSkipFingerprint = false
                    }
                } else {
                    activity?.let { it.login() }
                }
            } else {
                // An IllegalStateException from navigation is swallowed, so the subscribe screen
                // is then not opened either.
                try {
                    findNavController().popBackStack()
                    activity?.startActivity<SubscribeActivity>()
                } catch (e: IllegalStateException) {

                }
            }
        }

        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    fun setupUI() {
        // The "entry_date" argument must be a Date; if it is missing or of another type, the cast
        // throws.
        selectedDate = arguments?.getSerializable("entry_date") as Date
        showEntry(selectedDate)
        showLabels()
        setOnClickListeners()
    }

    private fun showLabels() {
        // The pattern gives the short weekday, day, short month and year, with English names
        // whatever the device locale is.
        binding.root.findViewById<TextView>(R.id.btnDate).text =
            SimpleDateFormat("EEE d MMM, yyyy", Locale.ENGLISH).format(selectedDate)
    }

    private fun showEntry(date: Date) {
        // The listeners of the day shown before stop here, or their next snapshot (after its save)
        // would load that day again over this one.
        disposables.clear()
        setPeriodToggleVisibility()
        // The overlay stays until the first entry arrives. On an error only handleError runs, so
        // it stays visible.
        binding.overlayProgressBar.visibility = View.VISIBLE
        binding.overlayProgressBar.requestFocus()

        disposables.add(
            viewModel.getJournalEntry(ctx, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ journalEntry ->
                    binding.overlayProgressBar.visibility = View.GONE
                    // The cached body holds decoded HTML, which saveJournalEntry compares with the
                    // editor to decide whether to update.
                    journalEntry.body = journalEntry.body.decode()
                    this.journalEntry = journalEntry
                    setEditorText(journalEntry.body)
                    // The listener is removed before isChecked is set below, so showing the stored
                    // state does not create or delete a period entry.
                    binding.togglePeriodEntry.setOnCheckedChangeListener(null)

                    disposables.add(
                        viewModel.getPeriodEntry(selectedDate)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ periodEntry ->
                                binding.togglePeriodEntry.isChecked = periodEntry.date != null
                                // Runs again once the period state is known; visibility depends
                                // only on the setting and the date, not on the entry.
                                setPeriodToggleVisibility()

                                binding.togglePeriodEntry.setOnCheckedChangeListener { _, isChecked ->
                                    periodEntryDisposables.clear()
                                    if (isChecked) {
                                        periodEntryDisposables.add(
                                            viewModel.createPeriodEntry(selectedDate)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe()
                                        )
                                    } else {
                                        periodEntryDisposables.add(
                                            viewModel.deletePeriodEntry(selectedDate)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe()
                                        )
                                    }
                                }
                            }, { throwable ->
                                handleError(throwable)
                            })
                    )
                }, { throwable ->
                    handleError(throwable)
                })
        )
    }

    private fun setPeriodToggleVisibility() {
        val isPeriodEntryEnabled = prefs
            .getBoolean("period_entry_enabled", false)
        // The date is compared in the device time zone. A selected day after today hides the
        // toggle, and today or earlier shows it if the setting is on.
        val dateToCheck = Instant.ofEpochMilli(selectedDate.time).atZone(ZoneId.systemDefault()).toLocalDate()
        val canCreatePeriodEntry = !dateToCheck.isAfter(LocalDate.now())
        binding.togglePeriodEntry.setVisible(isPeriodEntryEnabled && canCreatePeriodEntry)
    }

    private fun setOnClickListeners() {
        val dateView = binding.root.findViewById<View>(R.id.btnDate)
        val promptView = binding.root.findViewById<View>(R.id.btnPrompt)
        val searchView = binding.root.findViewById<View>(R.id.btnSearch)

        dateView.setOnClickListener {
            val cal = Calendar.getInstance()
            cal.time = selectedDate

            val dateSetListener = getDateSelectedListener()

            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the values pass
            // through unchanged.
            val year = cal.get(Calendar.YEAR)
            val month = cal.get(Calendar.MONTH)
            val day = cal.get(Calendar.DAY_OF_MONTH)

            DatePickerDialog(
                ctx,
                dateSetListener,
                year,
                month,
                day
            ).show()
        }

        promptView.setOnClickListener {
            findNavController().navigate(R.id.action_to_journalPromptDialogFragment)
        }

        searchView.setOnClickListener {
            findNavController().navigate(R.id.action_to_journalSearchFragment)
        }
    }

    /**
     * The date is used only when a new entry is created; an existing entry keeps its own date.
     */
    private fun saveJournalEntry(date: Date = selectedDate, listener: (() -> Unit?)? = null) {
        var bodyHtml = binding.root.findViewById<RichEditor>(R.id.editor).html
        // The injected font HTML is stripped so it is not stored, and a "null" before it (fonts
        // appended to an editor with no HTML yet); the text the user typed is kept whole.
        bodyHtml = bodyHtml.removePrefix("null")
            .replace(getCustomFontsInjectionHtml(ctx), "")

        var completable: Completable? = null

        // An entry with the id "temp-local" is handled like a missing one: it gets a fresh id and
        // is saved, not updated.
        if (journalEntry == null || journalEntry?.id  == "temp-local") {
            val uid = createUniqueId()
            val thumbnail = bodyHtml.getThumbnailIfPresent()
            journalEntry = JournalEntry(uid, bodyHtml.encode(), date, thumbnail)
            completable = viewModel.saveJournalEntry(journalEntry!!)
        } else {
            journalEntry?.let { journalEntry ->
                if (journalEntry.body != bodyHtml) {
                    journalEntry.body = bodyHtml.encode()
                    journalEntry.thumbnail = bodyHtml.getThumbnailIfPresent()
                    completable = viewModel.updateJournalEntry(journalEntry)
                }
            }
        }

        // The listener runs only after the write succeeds; a failure goes to handleError.
        completable
            ?.inBackground()
            ?.subscribe({
                listener?.invoke()
            }, { throwable ->
                handleError(throwable)
            })
    }

    private fun getDateSelectedListener(): DatePickerDialog.OnDateSetListener {
        return DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            // The day being left is saved before selectedDate changes, while the editor and
            // journalEntry still hold its content.
            saveJournalEntry(selectedDate)
            selectedDate = cal.time
            showEntry(selectedDate)
            showLabels()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The entry listeners stop with the view; the save on leaving would otherwise fire them
        // into a view that is gone.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        val isFingerPrintRequired = !prefs.getBoolean("fingerprint_user_disabled", false)
        // For example, when goingToAddImage is true the save is skipped once and the flag is
        // cleared, so the next pause saves. When the fingerprint is required but was never passed,
        // nothing is saved.
        if (!goingToAddImage && (!isFingerPrintRequired || isUserAuthenticated))
            saveJournalEntry()
        else
            goingToAddImage = false
    }
}
