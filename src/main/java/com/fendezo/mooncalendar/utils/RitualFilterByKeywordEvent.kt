/*
 * Holds one query string and has no other state or behaviour.
 */
package com.fendezo.mooncalendar.utils

class RitualFilterByKeywordEvent(val query: String)
