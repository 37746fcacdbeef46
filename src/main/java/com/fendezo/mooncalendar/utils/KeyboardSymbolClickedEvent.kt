/*
 * Holds one symbol string and has no other state or behaviour.
 */
package com.fendezo.mooncalendar.utils

class KeyboardSymbolClickedEvent(val symbol: String)
