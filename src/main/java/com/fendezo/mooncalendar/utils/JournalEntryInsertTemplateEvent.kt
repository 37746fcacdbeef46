/*
 * Holds one text string, fixed at construction, with no other behaviour.
 */
package com.fendezo.mooncalendar.utils

class JournalEntryInsertTemplateEvent(val textToInsert: String)
