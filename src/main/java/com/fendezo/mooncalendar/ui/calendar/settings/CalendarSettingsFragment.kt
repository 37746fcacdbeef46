/*
 * Lists the device's calendars and offers a shortcut to the app's system settings page. On view
 * creation, the click listeners are wired and the permission check runs. Only once READ_CALENDAR
 * is held does showCalendars query CalendarContract on an io thread. It then hands the rows to a
 * GoogleCalendarController on the main thread. Tearing down the view makes Lookup reload calendar
 * events.
 */
package com.fendezo.mooncalendar.ui.calendar.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.calendar.GoogleCalendarController
import com.fendezo.mooncalendar.data.model.calendar.GoogleCalendar
import com.fendezo.mooncalendar.databinding.FragmentCalendarSettingsBinding
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.alert

class CalendarSettingsFragment : BaseFragment(R.layout.fragment_calendar_settings) {

    private val binding by viewBinding(FragmentCalendarSettingsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are set before the permission check, so the back and disconnect buttons work
        // even if the list never loads.
        setClickListeners()
        showCalendarsWithPermissionCheck()
    }

    /**
     * Public so that the permission extension functions can call it after a grant; each call
     * builds a new controller and adds a new subscription to disposables.
     */
    fun showCalendars() {
        with(binding) {
            val controller = GoogleCalendarController(ctx)
            recyclerView.setController(controller)
            recyclerView.apply {
                itemAnimator = null
            }
            progressBar.visibility = View.VISIBLE
            disposables.add(getCalendars()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { progressBar.visibility = View.GONE }
                .subscribe({
                    controller.setData(it)
                    // The empty-state text shows only when the query returned zero calendars.
                    tvEmpty.setVisible(it.isEmpty())
                }, { handleError(it) }))
        }
    }


    private fun setClickListeners() {
        val btnBack = binding.root.findViewById<View>(R.id.btnBack)
        val btnDisconnect = binding.root.findViewById<View>(R.id.btnDisconnect)

        btnBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Calendar access can only be revoked from the app's system settings page
        btnDisconnect.setOnClickListener {
            ctx.alert(
                getString(R.string.disconnect_calendar_body),
                getString(R.string.disconnect_calendar_title)
            ) {
                negativeButton(getString(R.string.cancel)) { it.cancel() }
                positiveButton(getString(R.string.open)) {
                    // The intent targets this app's details page through a "package" scheme URI
                    // built from its package name.
                    val intent = Intent()
                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", act.packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    it.dismiss()
                }
            }.show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The call resolves to the two-argument extension overload, not to this override, so it
        // does not recurse.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun getCalendars(): Single<List<GoogleCalendar>> {
        // Single.create defers the query until subscription, so subscribeOn(io) keeps the cursor
        // work off the main thread.
        return Single.create<List<GoogleCalendar>> { emitter ->

            val calendarsUri = CalendarContract.Calendars.CONTENT_URI

            val cursor = ctx.contentResolver.query(
                calendarsUri,
                CALENDAR_PROJECTION,
                null,
                null,
                null
            )

            val calendars = mutableListOf<GoogleCalendar>()

            // Each row becomes one GoogleCalendar built from id, display name and colour.
            while (cursor!!.moveToNext()) {
                val id =
                    cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                val displayName =
                    cursor.getString(
                        cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
                    )
                val calendarColor =
                    cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR))

                val googleCalendar = GoogleCalendar(
                    id,
                    displayName,
                    calendarColor
                )

                calendars.add(googleCalendar)
            }
            cursor.close()
            // All rows are emitted at once; a cursor with no rows yields an empty list.
            emitter.onSuccess(calendars)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Calendar events are reloaded through Lookup each time this view is destroyed.
        Lookup.getInstance().loadCalendarEvents(ctx)
    }
}

/**
 * These are the columns requested by getCalendars; each is read back by name through
 * getColumnIndex, so their order here is not relied on.
 */
val CALENDAR_PROJECTION = arrayOf(
    CalendarContract.Calendars._ID,
    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
    CalendarContract.Calendars.CALENDAR_COLOR
)
