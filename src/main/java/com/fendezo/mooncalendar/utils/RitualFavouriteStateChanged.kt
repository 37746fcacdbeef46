/*
 * Pairs a ritual id with its new favourite flag value.
 */
package com.fendezo.mooncalendar.utils

class RitualFavouriteStateChanged(val ritualId: String, val isFavourite: Boolean)
