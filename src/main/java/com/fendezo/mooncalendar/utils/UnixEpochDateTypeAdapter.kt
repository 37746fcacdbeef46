/*
 * A Gson adapter that stores dates as whole Unix seconds, so any milliseconds are dropped on
 * write.
 */
package com.fendezo.mooncalendar.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.Date

class UnixEpochDateTypeAdapter : TypeAdapter<Date>() {
    override fun read(reader: JsonReader): Date {
        // Multiplying seconds by 1000 gives the milliseconds that Date expects, so 1 becomes 1000
        // ms.
        return Date(reader.nextLong() * 1000)
    }

    override fun write(writer: JsonWriter, value: Date) {
        // written in seconds, matching read
        writer.value(value.time / 1000)
    }
}
