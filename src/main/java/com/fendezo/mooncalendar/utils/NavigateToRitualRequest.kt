/*
 * Carries only the id of the target ritual.
 */
package com.fendezo.mooncalendar.utils

class NavigateToRitualRequest (val ritualId:String)
