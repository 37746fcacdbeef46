/*
 * Holds one ZonedDateTime through a read-only property; it has no other behaviour.
 */
package com.fendezo.mooncalendar.utils

import org.threeten.bp.ZonedDateTime

class DayScreenForDate(val dateTime: ZonedDateTime)
