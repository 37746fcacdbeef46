/*
 * Pairs a ritual id with a flag saying whether it is official.
 */
package com.fendezo.mooncalendar.utils

class RitualClickedEvent(val ritualId:String, val isOfficial: Boolean)
