package com.fendezo.mooncalendar.ui.calendar

import org.threeten.bp.LocalDate

var lastScrollPositionY = 0
val minYear = 2018
val maxYear = 2025
/**
 * Both start as the device's current year, held as a string.
 */
var currentYear = LocalDate.now().year.toString()
var currentlyShownYear = LocalDate.now().year.toString()
