/*
 * Carries just one ritual id as its whole payload.
 */
package com.fendezo.mooncalendar.utils

class RitualTarotItemClickedEvent(val ritualId: String)
