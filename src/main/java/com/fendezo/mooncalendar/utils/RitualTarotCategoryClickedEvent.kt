/*
 * Wraps a single ritual id and carries no other data.
 */
package com.fendezo.mooncalendar.utils

class RitualTarotCategoryClickedEvent(val ritualId:String)
