/*
 * Same shape as JournalEntryClickedEvent: one java.util.Date held by reference.
 */
package com.fendezo.mooncalendar.utils

import java.util.Date

class JournalEntryLongClickedEvent(val entryDate: Date)
