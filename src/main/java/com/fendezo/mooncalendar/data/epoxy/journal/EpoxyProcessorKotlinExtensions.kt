/*
 * Kotlin builder helpers: each creates a generated model, applies the caller's setup block, then
 * adds it to the collector.
 */
package com.fendezo.mooncalendar.data.epoxy.journal

import com.airbnb.epoxy.ModelCollector

public fun ModelCollector.journalEntry(modelInitializer: JournalEntryModelBuilder.() -> Unit) {
  add(JournalEntryModel_().apply(modelInitializer))
}

public fun ModelCollector.keyboardSymbol(modelInitializer: KeyboardSymbolModelBuilder.() -> Unit) {
  add(KeyboardSymbolModel_().apply(modelInitializer))
}
