/*
 * Wraps a single nullable date, so an entry may carry no date.
 */
package com.fendezo.mooncalendar.data.model

import java.util.Date

data class PeriodEntry(
    val date: Date?
)
