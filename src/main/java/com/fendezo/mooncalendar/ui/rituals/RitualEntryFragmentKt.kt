@file:JvmName("RitualEntryFragmentKt")

package com.fendezo.mooncalendar.ui.rituals

/**
 * Id of a newly inserted ritual, kept across view recreation so the fragment reloads it instead of
 * creating another one.
 */
var ritualIdToRestoreIfNeeded = ""
