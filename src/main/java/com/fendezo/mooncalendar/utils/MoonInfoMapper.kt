/*
 * Turns moon-phase names, angles and degree values into display text and drawable resource ids,
 * with no state shared between calls. Short phase names go through normalizeName and then
 * Constants.MoonPhase.valueOf, and the resulting constant picks either subtitle text or a drawable
 * that depends on the hemisphere. Full labels such as "New phase", which moonPhaseFromPercent
 * returns, go through toEnumMoonPhase instead. The other helpers map zodiac names to symbols and
 * month names to numbers, format a degree value as minutes within a sign, and mirror a bitmap.
 */
package com.fendezo.mooncalendar.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import com.fendezo.mooncalendar.R
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

/**
 * A name that still matches no enum constant after normalizing makes valueOf throw
 * IllegalArgumentException.
 */
fun journalPromptSubtitleForPhase(phase: String): String{
    return when(Constants.MoonPhase.valueOf(normalizeName(phase))) {
        Constants.MoonPhase.new -> "SET INTENTIONS  |  SELF CONNECTION"
        Constants.MoonPhase.crescent -> "GROWTH  |  PLANNING  |  MOTIVATION"
        Constants.MoonPhase.firstQuarter -> "COURAGE  |  ACTION  |  ATTRACTION"
        Constants.MoonPhase.gibbous -> "REALIGN  |  VISUALIZE"
        Constants.MoonPhase.full -> " GRATITUDE | MANIFESTATION | CREATIVITY"
        Constants.MoonPhase.disseminating -> "REFLECT  |  RELEASE"
        Constants.MoonPhase.lastQuarter -> "FORGIVE | SET BOUNDARIES | RELEASE"
        Constants.MoonPhase.balsamic -> "REST  |  PURIFY  |  MINIMISE"
    }
}

/**
 * Uses the same normalizing route as the subtitle lookup, then hands the constant to the enum
 * overload below.
 */
fun imageForPhase(phaseString: String, isSouthernHemisphere:Boolean): Int {
    return imageForPhase(Constants.MoonPhase.valueOf(normalizeName(phaseString)), isSouthernHemisphere)
}

fun imageForPercent(percent: Float): Int {
    // Finds the drawable by reflection on the field name. For example, percent 50 gives
    // floor(15.5) = 15 and so field wax_15, and a name with no such field throws
    // NoSuchFieldException.
    return R.drawable::class.java.getField("wax_" + floor(percent*0.31f).toInt()).getInt(null)
}

fun flip(src: Bitmap): Bitmap {
    val matrix = Matrix()
    // A negative x scale mirrors the image left to right, and the true filter argument smooths the
    // resampled pixels.
    matrix.preScale(-1.0f, 1.0f)
    return Bitmap.createBitmap(
        src, 0, 0, src.width, src.height, matrix, true
    )
}

fun imageForPhase(phase: Constants.MoonPhase, isSouthernHemisphere:Boolean): Int {
    // New and full ignore the hemisphere, and each waning phase takes the opposite orientation of
    // its waxing twin. So in the south, disseminating uses the _right gibbous drawable that
    // gibbous uses in the north.
    return when (phase) {
        Constants.MoonPhase.new -> R.drawable.ic_moon_phase_new
        Constants.MoonPhase.crescent -> if(isSouthernHemisphere)R.drawable.ic_moon_phase_crescent else R.drawable.ic_moon_phase_crescent_right
        Constants.MoonPhase.firstQuarter -> if(isSouthernHemisphere)R.drawable.ic_moon_phase_quarter else R.drawable.ic_moon_phase_quarter_right
        Constants.MoonPhase.gibbous -> if(isSouthernHemisphere)R.drawable.ic_moon_phase_gibbous else R.drawable.ic_moon_phase_gibbous_right
        Constants.MoonPhase.full -> R.drawable.ic_moon_phase_full
        Constants.MoonPhase.disseminating -> if(isSouthernHemisphere)R.drawable.ic_moon_phase_gibbous_right else R.drawable.ic_moon_phase_gibbous
        Constants.MoonPhase.lastQuarter -> if(isSouthernHemisphere)R.drawable.ic_moon_phase_quarter_right else R.drawable.ic_moon_phase_quarter
        Constants.MoonPhase.balsamic -> if(isSouthernHemisphere)R.drawable.ic_moon_phase_crescent_right else R.drawable.ic_moon_phase_crescent
    }
}

fun normalizeName(phase: String): String {
    // For example, "last (x)" loses its suffix to "last" and then becomes "lastQuarter", which
    // matches the enum constant name.
    var correctedName =
        if (phase.contains(" ("))
            // drop a parenthesised suffix
           phase.substring(0, phase.indexOf(" (")) else phase

    correctedName = correctedName.replace("last", "lastQuarter").replace("first", "firstQuarter")

    return correctedName
}

fun symbolFromSign(sign:String): String{
    // Each symbol is followed by U+FE0E, which asks for text rather than emoji rendering, and any
    // unmatched or non-lowercase name falls back to the Aries symbol.
    return when(sign){
        "aries"->"\u2648\uFE0E"
        "taurus" -> "\u2649\uFE0E"
        "gemini" -> "\u264A\uFE0E"
        "cancer" -> "\u264B\uFE0E"
        "leo" -> "\u264C\uFE0E"
        "virgo" -> "\u264D\uFE0E"
        "libra" -> "\u264E\uFE0E"
        "scorpio"-> "\u264F\uFE0E"
        "sagittarius"-> "\u2650\uFE0E"
        "capricorn"-> "\u2651\uFE0E"
        "aquarius"-> "\u2652\uFE0E"
        "pisces" -> "\u2653\uFE0E"
        else -> "\u2648\uFE0E"
    }
}

fun monthNumberForString(monthName: String): Int{
    val months = arrayOf("january","february","march","april","may","june","july","august","september","october","november","december")
    // The match ignores case, and an unknown name gives indexOf -1, so the result is 0 rather than
    // a value from 1 to 12.
    return months.indexOf(monthName.lowercase(Locale.ENGLISH))+1
}

fun String.toEnumMoonPhase(): Constants.MoonPhase {
    // Matches the exact labels that moonPhaseFromPercent returns, and any other string, not only
    // "Balsamic phase", maps to balsamic.
    return when(this){
        "New phase"-> Constants.MoonPhase.new
        "Crescent phase"-> Constants.MoonPhase.crescent
        "First quarter phase"-> Constants.MoonPhase.firstQuarter
        "Gibbous phase"-> Constants.MoonPhase.gibbous
        "Full phase"-> Constants.MoonPhase.full
        "Disseminating phase"-> Constants.MoonPhase.disseminating
        "Last quarter phase"-> Constants.MoonPhase.lastQuarter
        else -> Constants.MoonPhase.balsamic
    }
}

fun signAndDegreesFromDegrees(deg:Double):String{
    val signNames = arrayOf("Aries","taurus","gemini","cancer","leo","virgo","libra","scorpio","sagittarius","capricorn","aquarius","pisces")
    // Each sign spans 30 degrees, so 75.5 gives index 2, 15.5 degrees in, and "15°30' Gemini". A
    // value of 360 or more indexes past the twelve names.
    val signNumber = (deg / 30).toInt()

    val degreesIn = deg - signNumber*30

    val degAndMin = degFromDecimal(degreesIn)

    return String.format("%s %s", degAndMin , signNames[signNumber].capitalize())
}

private fun degFromDecimal(decimal:Double): String {
    // Truncates to whole seconds, then rounds minutes up when the leftover seconds exceed 30, and
    // a round-up to 60 minutes carries into the degree. For example, 15.26 gives 54936 s, 936 s
    // after the degree, which is "15°16'".
    val totalSeconds = (decimal*3600).toInt()

    val degrees = totalSeconds/3600
    // Kotlin's % keeps the sign of the dividend, so abs stops negative input from printing
    // negative minutes.
    val seconds = abs(totalSeconds%3600)
    val minutesDisplay = if((seconds%60)>30) seconds/60+1 else seconds/60
    return String.format("%d\u00B0%d'",abs(degrees)+minutesDisplay/60,abs(minutesDisplay)%60)
}

fun moonPhaseFromPercent(percent: Double): String {
    // Splits the input into eight bands 45 wide, and every upper bound is inclusive except 315. So
    // 100 gives first quarter, exactly 315 gives balsamic, and anything at or below 45, negatives
    // included, gives new.
    if (percent <= 45)
        return "New phase"
    if (percent <= 90)
        return "Crescent phase"
    if (percent <= 135)
        return "First quarter phase"
    if (percent <= 180)
        return "Gibbous phase"
    if (percent <= 225)
        return "Full phase"
    if (percent <= 270)
        return "Disseminating phase"
    if (percent < 315)
        return "Last quarter phase"
    else
        return "Balsamic phase"
}
