/*
 * Calendar event whose start and end are ThreeTen local date-times.
 */
package com.fendezo.mooncalendar.data.model.calendar

import org.threeten.bp.LocalDateTime

/**
 * Only the two ids are fixed; every text field may be null.
 */
data class Event(
        val id: Int,
        val calendarId: Int,
        var title: String?,
        var description: String?,
        var dateTimeStart: LocalDateTime,
        var dateTimeEnd: LocalDateTime,
        var location: String?,
        var color: String?)
