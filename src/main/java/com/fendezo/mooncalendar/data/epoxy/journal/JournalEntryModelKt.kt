@file:JvmName("JournalEntryModelKt")

package com.fendezo.mooncalendar.data.epoxy.journal

// Strips every <img ...> tag from the HTML text
internal fun String.hideImages(): String {
    // Each pass removes one span from "<img" through the next ">", or to the end if none follows.
    // For example, "a<img src=x>b" becomes "ab". The loop repeats until no "<img" is left.
    var text = this
    while (text.contains("<img")) {
        val imgStart = text.indexOf("<img")
        val imgEnd = text.indexOf(">", imgStart).let { if (it < 0) text.length else it + 1 }
        text = StringBuilder(text)
            .delete(imgStart, imgEnd).toString()
    }
    return text
}
