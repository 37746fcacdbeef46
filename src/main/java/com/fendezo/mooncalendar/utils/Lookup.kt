/*
 * Builds in-memory per-day lookups for a moon calendar and answers per-day queries from them.
 * Loaders fill this instance's state from several sources: the events.json asset and preferences
 * for moon events, the calendar provider for event days, a preference for transits and houses, and
 * a Firestore collection for period days, which processPeriodData then extends with projected
 * cycles. Each lookup is keyed first by an unpadded "yyyyM" month string such as "20193", then by
 * day. Callers must build keys the same way. The query methods only read state, so they return
 * false or empty results until the matching loader has run.
 */
package com.fendezo.mooncalendar.utils

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.CalendarContract
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.firebase.firestore.DocumentSnapshot
import com.fendezo.mooncalendar.data.model.PeriodEntry
import com.fendezo.mooncalendar.data.model.calendar.MoonEvent
import com.fendezo.mooncalendar.data.model.calendar.MoonEventData
import com.fendezo.mooncalendar.data.model.calendar.UserInfoData
import com.fendezo.mooncalendar.ui.calendar.today.EVENT_PROJECTION
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_DTSTART_INDEX
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class Lookup {

            /**
             * Month key to day-number key to transit text; several transits on one day are joined
             * with newlines by loadTransitsAndHouses.
             */
            private var transitLookup = mutableMapOf<String,MutableMap<String,String?>>()
            /**
             * Month key to day-number key to house value; a later house change on the same day
             * replaces the earlier one.
             */
            private var houseLookup = mutableMapOf<String,MutableMap<String,String?>>()
            /**
             * Month key to day-number key; only the presence of a key matters, since each stored
             * value is true.
             */
            private var eventsLookup = mutableMapOf<String,MutableMap<String,Boolean>>()
            /**
             * Moon events parsed from the events.json asset and searched linearly by
             * moonEventsForDate.
             */
            private var moonEvents = listOf<MoonEvent>()
            /**
             * Rise and set events parsed from the "rise_set_data" preference; moonEventsForDate
             * appends them after the asset events.
             */
            private var mRiseAndSetList = listOf<MoonEvent>()
            /**
             * Month key to one entry per day of the month, index 0 for the 1st; element [0] of an
             * entry is 1 for a period day and 0 otherwise, and element [1] is filled with 0 and
             * not read here.
             */
            private var periodLookup = mutableMapOf<String,MutableList<MutableList<Int>>>()

        companion object {
            var myInstancesCount = 0

            // Created when the companion object is initialised, so getInstance returns this same
            // object rather than building a new one.
            private val mInstance = Lookup()

            @Synchronized
            fun getInstance(): Lookup {
                return mInstance
            }
        }

            /**
             * Parses the asset text into MoonEventData and keeps its object list, replacing any
             * earlier list.
             */
            fun loadMoonEvents(context: Context) {
                    val json = getJsonData(context)
                    val jsonData = gson.fromJson(json, MoonEventData::class.java)
                    this.moonEvents = jsonData.objectListWrapper.objectList
                }

            /**
             * Any exception from reading or parsing is printed and leaves mRiseAndSetList as it
             * was.
             */
            fun loadRiseAndSet(context: Context) {
                    try {
                        val prefs = context.prefs
                        val data = (prefs.getString("rise_set_data", ""))
                        val jsonData = gson.fromJson(data, MoonEventData::class.java)
                        this.mRiseAndSetList = jsonData.objectListWrapper.objectList
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

             /**
              * Reads the whole events.json asset into a string through a buffer sized by
              * available(); returns null when opening or reading throws IOException.
              */
             private fun getJsonData(context:Context) : String? {

            var json : String? = null

            try {

                val fileObj = context.getAssets().open("events.json")

                val buffer = ByteArray(fileObj.available())

                fileObj.read(buffer)
                fileObj.close()

                json = String(buffer)


            } catch (e: IOException) {

                e.printStackTrace()
            }

            return json
        }


             /**
              * Marks each local day that has at least one calendar instance in the fixed window,
              * skipping calendars listed in the "excluded_calendar_ids" preference. It returns
              * without touching eventsLookup when there is no content resolver or READ_CALENDAR is
              * not granted.
              */
             fun loadCalendarEvents(context: Context) {
                 if (context.getContentResolver() == null) return

                 // Run query
                 val cur: Cursor?
                 val cr = context.getContentResolver()
                 val uri = CalendarContract.Instances.CONTENT_URI

                 if (ContextCompat.checkSelfPermission(
                         context,
                         Manifest.permission.READ_CALENDAR
                     ) != PackageManager.PERMISSION_GRANTED
                 ) {
                     return
                 }

                 // The reset comes after the permission check, so a denied permission keeps
                 // whatever an earlier call filled in.
                 eventsLookup = mutableMapOf()

                 // loadPeriodData applies the same millisecond bounds to period entries.
                 val startMillis = 1514764800000
                 val endMillis =  1767225599000

                 // Both bounds are exclusive, and the window is given in epoch milliseconds to
                 // match BEGIN, the start of each occurrence.
                 cur = cr?.query(ContentUris.withAppendedId(ContentUris.withAppendedId(uri, startMillis), endMillis), EVENT_PROJECTION, "(${CalendarContract.Instances.BEGIN} > ? AND ${CalendarContract.Instances.BEGIN}< ?)", arrayOf(startMillis.toString(),endMillis.toString()),
                     CalendarContract.Instances.BEGIN + " ASC")

                 // A null cursor leaves eventsLookup empty, since it has already been reset.
                 if (cur == null) return

                 // The unpadded patterns give keys like "20193" and "7", which match the keys
                 // dayHasCalendarEvent builds from integers.
                 val yearMonth = DateTimeFormatter.ofPattern("yyyyM", Locale.ENGLISH)
                 val day = DateTimeFormatter.ofPattern("d", Locale.ENGLISH)

                 val prefs = context.prefs
                 // The excluded ids are stored as strings, so the integer calendar id is converted
                 // before the check.
                 val excluded = prefs.getStringSet("excluded_calendar_ids", setOf())!!

                // Use the cursor to step through the returned records
                while (cur.moveToNext()) {

                    val calendarId = cur.getInt(cur.getColumnIndex(CalendarContract.Events.CALENDAR_ID))
                    if(excluded.contains(calendarId.toString())) continue

                    // The BEGIN column of EVENT_PROJECTION is read as epoch milliseconds; dividing by
                    // 1000 drops the sub-second part.
                    val date = Instant.ofEpochSecond(cur.getLong(PROJECTION_DTSTART_INDEX)/1000)
                    // The day key follows the device's default zone, not UTC.
                    val dayMoonDate = ZonedDateTime.ofInstant(date, ZoneId.systemDefault())
                    val month = dayMoonDate.format(yearMonth)
                    val dayNumber = dayMoonDate.format(day)

                    val monthList = eventsLookup[month.toString()]
                    if (monthList != null) {
                        // The first instance on a day creates the true entry; later instances on
                        // the same day change nothing.
                        if (monthList[dayNumber.toString()] == null) {
                            monthList[dayNumber.toString()] = true
                        }
                    } else {
                        val newValue = Pair(dayNumber.toString(), true)
                        eventsLookup[month.toString()] = mutableMapOf(newValue)
                    }

                 }
                 cur.close()
            }

             /**
              * Rebuilds transitLookup and houseLookup from the "transit_data" preference JSON; an
              * empty preference leaves both maps empty. Each dateString is parsed as an RFC 1123
              * date, and a parse failure throws out of this method with the maps partly filled.
              */
             fun loadTransitsAndHouses(context: Context){
                 //Decode date and populate lookups
                 transitLookup = mutableMapOf()
                 houseLookup = mutableMapOf()

                 val dateFormat = DateTimeFormatter.RFC_1123_DATE_TIME
                 val yearMonth = DateTimeFormatter.ofPattern("yyyyM", Locale.ENGLISH)
                 val day = DateTimeFormatter.ofPattern("d", Locale.ENGLISH)

                 val prefs = context.prefs
                 val data = prefs.getString("transit_data", "")!!
                 // Parsing is skipped when the preference is unset, because the default passed in
                 // is "".
                 if (data.count() > 0) {
                     //Decode data
                     val userObj = gson.fromJson(data,UserInfoData::class.java)
                     userObj.userInfoObject.transits.forEach {
                         //convert date to local timezone
                         val dayMoonDate = ZonedDateTime.parse(it.dateString, dateFormat).withZoneSameInstant(ZoneOffset.systemDefault())

                         // The keys come from the date after it is moved to the device zone, so a
                         // transit can land on a different day than its source string shows.
                         val month = dayMoonDate.format(yearMonth)
                         val dayNumber = dayMoonDate.format(day)
                         val actualType = it.type

                         //add a new entry or append to the existing one
                         val monthList = transitLookup[month.toString()]
                         if (monthList != null) {
                             if (monthList[dayNumber.toString()] == null) {
                                 monthList[dayNumber.toString()] = actualType
                             } else {
                                 // A second transit on the same day turns "A" into "A\nB", keeping
                                 // list order.
                                 monthList[dayNumber.toString()] = monthList[dayNumber.toString()] + "\n" + actualType
                             }
                         } else {
                             val newValue = Pair(dayNumber.toString(), actualType)
                             transitLookup[month.toString()] = mutableMapOf(newValue)
                         }
                     }
                     userObj.userInfoObject.houseChangeDates.forEach {
                         //convert date to local timezone
                         val dayMoonDate = ZonedDateTime.parse(it.dateString, dateFormat).withZoneSameInstant(ZoneOffset.systemDefault())

                         val month = dayMoonDate.format(yearMonth)
                         val dayNumber = dayMoonDate.format(day)
                         val actualHouse = it.house

                         //add a new entry or override
                         val monthList = houseLookup[month.toString()]
                         if (monthList != null) {
                             // Overwrites, so when one day has several house changes, the last one
                             // in the list wins.
                             monthList[dayNumber.toString()] = actualHouse
                         } else {
                             val newValue = Pair(dayNumber.toString(), actualHouse)
                             houseLookup[month.toString()] = mutableMapOf(newValue)
                         }

                     }
                 }
             }

            /**
             * Here day is used directly as a zero-based index, while the other day queries add 1;
             * e.g. (0, 3, 2019) reads the 1st under key "20193". A day index past the month's last
             * entry throws.
             */
            fun dayIsPeriodDay(day: Int, month: Int, year: Int): Boolean {

                var monthName = year.toString() + month.toString()

                 if (periodLookup[monthName.toString()] != null) {
                     if (periodLookup[monthName.toString()]!![day][0] == 1) {
                         return true
                     }
                 }

                return false

             }



            /**
             * An event matches when its date is strictly within 43200 seconds (12 hours) of
             * baseDate, so both values must be in seconds. Asset events come first, then rise and
             * set events, each group in stored order.
             */
            fun moonEventsForDate(baseDate: Long): List<MoonEvent> {
                var dayList: MutableList<MoonEvent> = mutableListOf()
                var toleranceSeconds = 43200L
                for (event in this.moonEvents) {
                    if (event.date > baseDate - toleranceSeconds && event.date < baseDate + toleranceSeconds) {
                        dayList.add(event)
                    }
                }

                var newList: MutableList<MoonEvent> = mutableListOf()
                for (event in mRiseAndSetList) {
                    if (event.date > baseDate - toleranceSeconds && event.date < baseDate + toleranceSeconds) {
                        newList.add(event)
                    }
                }

                dayList = (dayList+newList).toMutableList()
                return dayList

            }

            /**
             * The zero-based day becomes the 1-based key; e.g. (4, 3, 2019) reads month "20193",
             * day "5". Returns "" when nothing is stored.
             */
            fun transitForDay(day: Int, month: Int, year: Int): String {

                var monthStr = year.toString() + month.toString()
                val dayInt = day + 1
                var dayStr = dayInt.toString()

                var dayDesc = transitLookup[monthStr]?.get(dayStr)
                return if (!dayDesc.isNullOrEmpty()) {
                    dayDesc
                } else {
                    ""
                }
            }

            /**
             * Uses the same key scheme as transitForDay and returns "" when no house is stored for
             * that day.
             */
            fun houseForDay(day: Int, month: Int, year: Int): String {

                var monthStr = year.toString() + month.toString()
                val dayInt = day + 1
                var dayStr = dayInt.toString()

                var houseStr = houseLookup[monthStr]?.get(dayStr)
                return if (!houseStr.isNullOrEmpty()) {
                    houseStr
                } else {
                    ""
                }

            }

            /**
             * True when loadCalendarEvents recorded any instance on that day; day is zero-based,
             * as in transitForDay.
             */
            fun dayHasCalendarEvent(day: Int, month: Int, year: Int): Boolean {
                var monthStr = year.toString() + month.toString()
                val dayInt = day + 1
                var dayStr = dayInt.toString()

                if (eventsLookup[monthStr]?.get(dayStr) != null) {
                    return true
                }

                return false
            }

             /**
              * Reads the calendar.json asset the same way as getJsonData and returns the raw text
              * unparsed, or null on IOException.
              */
             fun getCalendarJsonData(context: Context) : String? {

                 var json : String? = null

                 try {

                     val fileObj = context.getAssets().open("calendar.json")

                     val buffer = ByteArray(fileObj.available())

                     fileObj.read(buffer)
                     fileObj.close()

                     json = String(buffer)


                 } catch (e: IOException) {

                     e.printStackTrace()
                 }

                 return json
             }


             /**
              * Without a signed-in user it returns before touching periodLookup. Otherwise it
              * fills every month from 2018 to 2025 with zeroed days and then fetches entries
              * asynchronously. Real marks and the projection appear only when the fetch succeeds,
              * so readers see all-zero days until then.
              */
             fun loadPeriodData() {

                 //check if have account
                 val user = auth.currentUser
                 if (user == null) return

                 periodLookup = mutableMapOf()
                 //add an empty entry for each day of each month
                 for (i in 2018..2025) {
                     for (j in 1..12) {
                          val monthName = "$i$j"
                          val monthDateNew: YearMonth = YearMonth.of(i, j)
                          val lengthNew: Int = monthDateNew.lengthOfMonth()
                         // The range 0..monthLength creates lengthOfMonth entries, e.g. 28 entries
                         // for a 28-day February.
                         var monthLength = lengthNew - 1

                          for (z in 0..monthLength) {
                              val monthList = periodLookup[monthName]
                              if (monthList != null) {
                                  monthList.add(mutableListOf(0,0))
                              } else {
                                  periodLookup[monthName] = mutableListOf(mutableListOf(0,0))
                              }
                          }

                     }
                 }

                 //add real data
                 val currentUser = auth.getCurrentUser()!!
                 // Entries are read from the collection named by the user's uid, then document
                 // "data", then collection "period_entries".
                 val collectionRef = database.collection(currentUser.getUid()).document("data").collection("period_entries")

                 collectionRef.get()
                     .addOnSuccessListener { result ->

                         val resultList = result.documents.map {x: DocumentSnapshot ->  gson.fromJson(gson.toJson(x.data), PeriodEntry::class.java) }.filter { x -> x.date != null}.filter{x -> x.date!!.time >= 1514764800000}.filter{x -> x.date!!.time <= 1767225599000}

                         for(entry in resultList){
                             val actualDate = entry.date
                             val sdfDay = SimpleDateFormat("d", Locale.ENGLISH)
                             val sdfMonth = SimpleDateFormat("yyyyM", Locale.ENGLISH)

                             // SimpleDateFormat uses the device's default zone, so the month and
                             // day come from local time, and the stored index is the day minus 1.
                             val monthName = sdfMonth.format(actualDate)
                             val day = sdfDay.format(actualDate)

                             // The range is in UTC: a local month outside the table is skipped.
                             var monthList = periodLookup[monthName] ?: continue
                             // Only element [0] is set; a day already marked stays 1, so duplicate
                             // entries are harmless.
                             monthList[day.toInt() - 1][0] = 1
                         }

                         // The projection runs only after the real marks are in place, because it
                         // derives its averages from them.
                         processPeriodData()
                      }
                     .addOnFailureListener { exception ->

                     }

             }

             fun loadLookups(context: Context) {
             }

             /**
              * Walks the table day by day from the first month up to the day before today,
              * measuring period run lengths and the gaps between period starts. It then marks
              * projected periods forward from the last observed start.
              */
             private fun processPeriodData() {
                 val dateFormat = DateTimeFormatter.ofPattern("d/M/yyyy HH:mm", Locale.ENGLISH)
                 val dayLength = mutableListOf<Int>()
                 val cycleLength = mutableListOf<Int>()


                 var currentDay = LocalDate.now()
                 val day = currentDay.dayOfMonth
                 val month = currentDay.monthValue
                 val year = currentDay.year

                 // These are overwritten at each period start, and cycleDay receives the
                 // zero-based index z.
                 var cycleEnd = currentDay.year
                 var cycleMonth = currentDay.monthValue
                 var cycleDay = currentDay.dayOfMonth


                 var periodStreak = 0
                 var cycleStreak = 0

                  loop@ for (i in 2018..2025) {
                      for (j in 1..12) {
                          val monthName = "$i$j"
                          val monthDateNew: YearMonth = YearMonth.of(i, j)
                          val lengthNew: Int = monthDateNew.lengthOfMonth()
                          var monthLength = lengthNew - 1
                          for (z in 0..monthLength) {
                              if(!(i == year && j == month && z == day - 1)){
                                  // After a start sets cycleStreak to 1, each later day adds 1, so
                                  // a start 28 days later sees 29 and records a gap of 28.
                                  cycleStreak += 1

                                  val monthList = periodLookup[monthName]
                                  if(monthList!![z][0] == 1){

                                      //cycle start date - today -  store length, and restart cycle count
                                      periodStreak += 1
                                      if(periodStreak == 1) {
                                          // Only gaps of 16 to 48 days are kept; at the first
                                          // start, the count runs from the table's first day.
                                          if(cycleStreak<50 && cycleStreak>16) cycleLength.add(cycleStreak-1)
                                          cycleEnd = i
                                          cycleDay = z
                                          cycleMonth = j
                                          cycleStreak = 1
                                      }

                                  }
                                  else if(periodStreak >= 1){
                                      //end of period if last entry was a period day
                                      if(periodStreak<9 && periodStreak>=2) dayLength.add(periodStreak)
                                      // Resetting here ends the run. Only runs of 2 to 8 days were
                                      // kept as lengths, and a run still open when the scan stops
                                      // is never recorded.
                                      periodStreak = 0
                                  }


                              }
                              else{
                                  //current day - stop scanning
                                  break@loop
                              }
                          }
                      }
                  }

                 Log.d("average periods", dayLength.toString())
                 Log.d("average cycle", cycleLength.toString())

                 // Without at least one accepted length and one accepted gap, nothing is projected
                 // and only the real marks remain.
                 if (dayLength.count() == 0 || cycleLength.count() == 0) {
                     return
                 }

                 val averageDayLength = dayLength.average().roundToInt()
                 val averageCycleLength = cycleLength.average().roundToInt()

                 // Rounded averages outside these bounds also stop the projection.
                 if (averageCycleLength > 60 || averageCycleLength < 15 ||  averageDayLength > 10 || averageDayLength<2) {
                     return
                 }


                 // cycleDay holds the zero-based index, hence the +1 to get the day of the month.
                 val cycleStartString = "${cycleDay + 1}"+ "/"+"$cycleMonth" + "/" + "$cycleEnd 12:00"
                 var startCycleDay = LocalDateTime.parse(cycleStartString, dateFormat)
                 // New projected cycles are started only while the running date is before the date
                 // parsed here.
                 val assumeDateString = "1/1/2026 12:00"
                 var assumeDate = LocalDateTime.parse(assumeDateString, dateFormat)

                 // E.g. with an average cycle of 28 and an average length of 5, days start+29
                 // through start+33 are marked; the anchor then moves to start+56, and days
                 // start+57 through start+61 are marked.
                 var nextCycleDay = startCycleDay.plusDays(averageCycleLength.toLong())
                 while(nextCycleDay.isBefore(assumeDate)){
                     //add period length
                     for(x in 1..averageDayLength){
                         nextCycleDay =  nextCycleDay.plusDays(1)
                         val monthName = nextCycleDay.year.toString() + nextCycleDay.monthValue

                         // Months missing from the table are skipped, so projected days past the
                         // last month are dropped.
                         if (this.periodLookup[monthName] != null) {
                             var monthList = this.periodLookup[monthName]
                             var daysList = monthList!![nextCycleDay.dayOfMonth - 1]
                             daysList[0] = 1
                         }
                     }
                     // Adds the rest of the cycle, so successive anchors are exactly
                     // averageCycleLength days apart.
                     nextCycleDay = nextCycleDay.plusDays((averageCycleLength - averageDayLength).toLong())
                }

            }
}
