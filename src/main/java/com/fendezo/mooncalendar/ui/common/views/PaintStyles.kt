/*
 * Extension functions on Paint, each setting the look of one kind of element in the calendar and
 * moon drawings. A caller can reuse one Paint and call the matching function before each draw. Any
 * property a function does not set keeps its previous value; for example, applyStyleForMoon leaves
 * the typeface and text size alone. Several text sizes scale with radiusCalendarView, a shared
 * top-level value that must be set before those functions run.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.fendezo.mooncalendar.R
import org.jetbrains.anko.dip

/**
 * Shared mutable radius that the dot, house and transit text sizes are derived from. It is -1
 * until assigned, which would give negative sizes.
 */
var radiusCalendarView = -1f

fun Paint.applyStyleInitial() {
    isAntiAlias = true
}

//region CalendarView
fun Paint.applyStyleForMonth(context: Context, textSizeValue: Float) {
    typeface = ResourcesCompat.getFont(context, R.font.josefin_regular)
    style = Paint.Style.FILL
    color = ContextCompat.getColor(context, R.color.lightIndigo)
    textSize = textSizeValue
    // Reset to 0 because applyStyleForYear sets 0.2 and a reused Paint keeps that value.
    letterSpacing = 0f
}

fun Paint.applyStyleForDot(context: Context, isInFuture: Boolean) {
    typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    style = Paint.Style.FILL
    color =
        if (isInFuture)
            ContextCompat.getColor(context, R.color.moonGrey)
        else
            ContextCompat.getColor(context, R.color.lightIndigo)

    // For example, a radius of 400 gives a dot text size of 45.2. The house and transit factors
    // give 20 and 18.
    val textSizeValue = radiusCalendarView * 0.113f
    textSize = textSizeValue
    letterSpacing = 0f
}

fun Paint.applyStyleForYear(context: Context, textSizeValue: Float) {
    typeface = ResourcesCompat.getFont(context, R.font.josefin_light)
    textSize = textSizeValue
    color = ContextCompat.getColor(context, R.color.medium_grey)
    // Widens the year text by 0.2 em. Every other text style sets this back to 0.
    letterSpacing = 0.2f
}

fun Paint.applyStyleForDayOfWeek(context: Context, hasEvents: Boolean, textSizeValue: Float) {
    style = Paint.Style.FILL
    // Days without events are drawn grey and regular; days with events are drawn white and bold.
    if (!hasEvents) {
        color = ContextCompat.getColor(context, R.color.moonGrey)
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
    } else {
        color = Color.WHITE
        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    }
    textSize = textSizeValue
    letterSpacing = 0f
}

fun Paint.applyStyleForDayOfMonth(context: Context, hasEvents: Boolean, textSizeValue: Float) {
    style = Paint.Style.FILL
    if (!hasEvents) {
        color = ContextCompat.getColor(context, R.color.moonGrey)
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
    } else {
        color = Color.WHITE
        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    }
    textSize = textSizeValue
    letterSpacing = 0f
}

fun Paint.applyStyleForHouse(context: Context) {
    style = Paint.Style.FILL
    color = ContextCompat.getColor(context, R.color.moonGrey)
    typeface = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    textSize = radiusCalendarView * 0.05f
    letterSpacing = 0f
}

fun Paint.applyStyleForTransit(context: Context) {
    style = Paint.Style.FILL
    color = ContextCompat.getColor(context, R.color.moonGrey)
    textSize = radiusCalendarView * 0.045f
    letterSpacing = 0f
    typeface = ResourcesCompat.getFont(context, R.font.montserrat_regular)
}

fun Paint.applyStyleForMoon(context: Context) {
    // Outline only, 1dp wide. dip returns whole pixels, which are converted to a float.
    style = Paint.Style.STROKE
    color = ContextCompat.getColor(context, R.color.moonGrey)
    strokeWidth = context.dip(1).toFloat()
}

/**
 * Like the moon style but medium grey, with a 0.8dp stroke rounded to whole pixels by dip.
 */
fun Paint.applyStyleForRings(context: Context) {
    style = Paint.Style.STROKE
    color = ContextCompat.getColor(context, R.color.medium_grey)
    strokeWidth = context.dip(0.8f).toFloat()
}

fun Paint.applyStyleForZodiacSign(context: Context, textSizeValue: Float) {
    typeface = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    textSize = textSizeValue
    color = ContextCompat.getColor(context, R.color.moonGrey)
    style = Paint.Style.FILL
}
//endregion
