/*
 * Draws one month as a round dial and turns taps on it into events. Epoxy sets the year, month and
 * day list through the model props, and postBindSetup then asks for a redraw. onDraw puts the
 * month and year in the middle, draws three rings and one spoke per day, and stacks each day's
 * labels, moon, zodiac sign, house and transit along that day's angle. Lookup supplies per-day
 * data, keyed by the day's position in the sorted list. onTouchEvent maps a tap to the center or
 * to a day bubble and posts the matching EventBus event. onDraw also posts YearShownEvent and
 * updates the shared currentlyShownYear.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.calendar.Day
import com.fendezo.mooncalendar.ui.calendar.currentlyShownYear
import com.fendezo.mooncalendar.utils.CalendarEventsForMonthEvent
import com.fendezo.mooncalendar.utils.DayScreenForDate
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.getLabelDayOfMonth
import com.fendezo.mooncalendar.utils.getLabelDayOfWeek
import com.fendezo.mooncalendar.utils.getLabelZodiacSign
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.monthNumberForString
import com.fendezo.mooncalendar.utils.YearShownEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class CalendarView: View {

    /**
     * These defaults stay in place until Epoxy sets the props. monthNumber and yearNumber stay in
     * step with their strings only through setMonth and setYear.
     */
    private var monthName = "June"
    private var monthNumber = 6
    private var yearNumber = 2021

    @ModelProp
    fun setYear(yearName: String) {
        this.yearName = yearName
        // toInt throws NumberFormatException if the year string is not a plain integer.
        yearNumber = yearName.toInt()
    }
    private var yearName = "2021"

    @ModelProp
    fun setMonth(monthName: String) {
        this.monthName = monthName
        // monthNumber is what Lookup and LocalDateTime.of receive, so it must be a valid 1 to 12
        // month for taps on day bubbles to work.
        monthNumber = monthNumberForString(monthName)
    }

    /**
     * Drawing sorts these by baseDate. Lookup and hitTest both rely on each day's position in that
     * sorted order, not on its day of month.
     */
    private var days : List<Day> = arrayListOf()
    @ModelProp
    fun setDays(days: List<Day>) {
        this.days = days
    }


    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    }

    /**
     * Epoxy calls this after every prop is set. The redraw picks up the new data, and making the
     * view clickable lets taps reach onTouchEvent.
     */
    @AfterPropsSet
    fun postBindSetup() {
        invalidate()
        isClickable = true
    }

    private var paint = Paint().apply {
        textAlign = Paint.Align.CENTER
    }

    /**
     * Stays -1 until the first onDraw. hitTest reads it, so hit areas depend on the last drawn
     * size.
     */
    private var radius = -1f

    /**
     * Every layout pass resets the padding to 16dp on all sides. onDraw derives the dial radius
     * and center from paddingTop.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val my16dp = context.dip(16)
        setPadding(my16dp, my16dp, my16dp, my16dp)
    }

    // the height is measured with the width spec to keep the view square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (yearName != currentlyShownYear) {
            // announce the year this view shows whenever it differs from the one shown before
            EventBus.getDefault().post(YearShownEvent(yearName))
            currentlyShownYear = yearName
        }

        // For example, a height of 1000 px with 48 px padding gives a radius of 452.
        radius = (height / 2.0f - paddingTop)

        // Copies the radius into the top-level radiusCalendarView.
        radiusCalendarView = radius

        // Using paddingTop for both coordinates puts the center in the middle only because the
        // view is square and the padding is equal on all sides.
        val center = PointF((paddingTop + radius), (paddingTop + radius))

        paint.applyStyleInitial()

        drawMonthName(canvas, center)
        drawYearName(canvas, center)

        paint.applyStyleForRings(context)

        // The three rings sit at 75.7%, 64% and 55.7% of the radius.
        canvas.drawCircle(center.x, center.y, radius - radius * 0.243f, paint)
        canvas.drawCircle(center.x, center.y, radius - radius * 0.36f, paint)
        canvas.drawCircle(center.x, center.y, radius - radius * 0.443f, paint)

        val numbDays = days.size
        // With an empty day list this becomes infinite, but the loop below then draws nothing.
        val degrees = 360f / numbDays
        val lineInnerEndRadius = radius * 0.204f
        // The angle starts half a step before the top, and each iteration adds a step first.
        // Spokes therefore fall between labels: with 30 days the first spoke is at -84°, while day
        // 0's label is at -90°.
        var startAngle = -90f - degrees/2

        // Today is found by comparing dates formatted this way, so the time of day is ignored.
        val dateFormat = SimpleDateFormat("M/d/yyyy", Locale.ENGLISH)
        val dateString = dateFormat.format(Date())

        days.sortedBy {
            it.baseDate
        }.forEachIndexed { index, day ->

            var additionalOffset = radius * 0.445f
            // The last spoke, which lies between the last and first day, reaches out to the outer
            // ring to mark where the month wraps.
            if (index+1 == numbDays) { additionalOffset = radius * 0.243f }
            val spokeRadiusLocal = radius - additionalOffset
            startAngle += degrees

            val spokeEndX = spokeRadiusLocal * cos(Math.toRadians(startAngle.toDouble())).toFloat() + center.x
            val spokeEndY = spokeRadiusLocal * sin(Math.toRadians(startAngle.toDouble())).toFloat() + center.y

            val innerEndX = lineInnerEndRadius * cos(Math.toRadians(startAngle.toDouble())).toFloat() + center.x
            val innerEndY = lineInnerEndRadius * sin(Math.toRadians(startAngle.toDouble())).toFloat() + center.y


            paint.applyStyleForRings(context)
            canvas.drawLine(innerEndX, innerEndY, spokeEndX, spokeEndY, paint)



            // Index 0 sits straight up at -90°. The bubble point lies on the outer radius, and the
            // content is shifted inward from there.
            val labelDegrees = 360f / numbDays * index - 90f
            val bubbleCenter = getPosition(center, radius, labelDegrees)


            // rotation that turns the labels of this day towards the center
            val rotationNeeded = 360f / numbDays * index

            // Both lookups take the zero-based sorted index, not the day of month.
            val hasEvent = Lookup.getInstance().dayHasCalendarEvent(index, monthNumber, yearNumber)
            val isPeriodDay = Lookup.getInstance().dayIsPeriodDay(index, monthNumber, yearNumber)

            // Rotating by the day's angle makes local +y point toward the center, so the positive
            // translations below move inward. Each save has a matching restore in a finally block,
            // so the next day starts from an unrotated canvas even if a draw throws.
            canvas.save()
            canvas.rotate(
                rotationNeeded,
                bubbleCenter.x,
                bubbleCenter.y
            )

            try {

                if (isPeriodDay) {
                    val isFuture = day.baseDate > Date()
                    paint.applyStyleForDot(context, isFuture)
                    // Shifted 4 px up from the bubble point.
                    canvas.drawText("•", bubbleCenter.x, bubbleCenter.y - 4, paint)
                }

                paint.applyStyleForDayOfWeek(context, hasEvent, radius*0.035f)
                canvas.drawText(day.getLabelDayOfWeek(), bubbleCenter.x, bubbleCenter.y + radius * 0.005f, paint)

                paint.applyStyleForDayOfMonth(context, hasEvent, radius*0.045f)
                canvas.save()
                // The translations add up: the moon is drawn at 0.15r inward, the zodiac sign at
                // 0.327r, the house at 0.422r and the transit at 0.503r.
                canvas.translate(0f, (radius*0.055f))
                try {
                    canvas.drawText(day.getLabelDayOfMonth(), bubbleCenter.x, bubbleCenter.y, paint)

                    canvas.save()
                    canvas.translate(0f, (radius * 0.095f))
                    try {
                        val isToday = dateFormat.format(day.baseDate) == dateString
                        drawMoon(canvas, bubbleCenter, day, rotationNeeded, isToday)
                        canvas.save()
                        canvas.translate(0f, (radius * 0.177f))
                        try {

                            drawZodiacSign(canvas, bubbleCenter, day)
                            canvas.save()
                            canvas.translate(0f, (radius * 0.095f))
                            try {

                                drawHouseSymbolForDay(canvas, bubbleCenter, index)
                                canvas.save()
                                canvas.translate(0f, (radius * 0.081f))
                                try {
                                    drawTransitSymbolForDay(canvas, bubbleCenter, index)
                                } finally {
                                    canvas.restore()
                                }
                            } finally {
                                canvas.restore()
                            }
                        } finally {
                            canvas.restore()
                        }
                    } finally {
                        canvas.restore()
                    }
                } finally {
                    canvas.restore()
                }
            } finally {
                canvas.restore()
            }
        }
    }

    private fun drawTransitSymbolForDay(
        canvas: Canvas,
        bubbleCenter: PointF,
        i: Int
    ) {
        paint.applyStyleForTransit(context)
        // A transit string can hold several lines. Each line is drawn a fixed 25 px lower, and
        // this gap does not scale with the radius.
        Lookup.getInstance().transitForDay(i, monthNumber, yearNumber).split("\n").forEachIndexed { idx, line ->
            canvas.drawText(line, bubbleCenter.x, bubbleCenter.y + idx*25, paint)
        }
    }

    private fun drawHouseSymbolForDay(
        canvas: Canvas,
        bubbleCenter: PointF,
        i: Int
    ) {
        paint.applyStyleForHouse(context)
        canvas.drawText(Lookup.getInstance().houseForDay(i, monthNumber, yearNumber), bubbleCenter.x, bubbleCenter.y, paint)
    }

    private fun drawMonthName(canvas: Canvas, center: PointF) {
        paint.applyStyleForMonth(context, radius*0.129f)
        // Only the first three characters of the month are shown, for example JUN.
        val text = if (monthName.length > 3) monthName.substring(0, 3) else monthName
        canvas.drawText(text.uppercase(Locale.ENGLISH), center.x, center.y + 4, paint)
    }

    private fun drawYearName(canvas: Canvas, center: PointF) {
        paint.applyStyleForYear(context, radius*0.062f)
        canvas.drawText(yearName.uppercase(Locale.ENGLISH), center.x, center.y + radius*0.085f, paint)
    }

    private fun drawMoon(canvas: Canvas, bubbleCenter: PointF, day: Day, rotationNeeded: Float, isCurrentDate: Boolean) {
        // A filled disc of 0.074r is drawn under the moon to mark today.
        if (isCurrentDate) {
            paint.color = ContextCompat.getColor(context, R.color.lightIndigo)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(bubbleCenter.x, bubbleCenter.y,radius * 0.074f, paint)
        }

        paint.applyStyleForMoon(context)
        // The moon is scaled from 70% to 100% of 0.136r as perigeePercent goes from 0 to 100. For
        // example, r = 452 and 50% give 61.47 × 0.85 ≈ 52.2. The result is a Double because the
        // constants are Double.
        val moonRadius = radius * 0.136f * (.7 + (day.perigeePercent*.3/100))

        // the nothern hemisphere is the default
        val isSouthernHemisphere = context.prefs.getBoolean("is_southern_hemisphere", false)

        // The shape is given a size of 0.03r plus moonRadius, and the day's rotation, so it lines
        // up with the rotated labels.
        context.drawMoonShape(canvas, paint,
            day.specialDayType,
            day.moonDegrees,
            (radius*0.03f + moonRadius).toFloat(),
            rotationNeeded, bubbleCenter, isSouthernHemisphere)


        paint.style = Paint.Style.STROKE
        // Full and new moons get a yellow outline and every other day a grey one. The outline's
        // radius is half of moonRadius plus 0.012r.
        if (day.specialDayType == "full" || day.specialDayType == "new") {
            paint.color = ContextCompat.getColor(context, R.color.moonYellow)
        } else {
            paint.color = ContextCompat.getColor(context, R.color.moonGrey)
        }
        canvas.drawCircle(bubbleCenter.x, bubbleCenter.y, (moonRadius.toFloat() + radius*0.012f)/2f, paint)
    }
    private fun drawZodiacSign(canvas: Canvas, bubbleCenter: PointF, day: Day) {
        paint.applyStyleForZodiacSign(context, radius*0.066f)
        canvas.drawText(day.getLabelZodiacSign(), bubbleCenter.x, bubbleCenter.y, paint)
    }

    /**
     * Because onDown returns true, the detector claims each ACTION_DOWN and the view receives the
     * rest of the gesture. The default listener returns false for a plain tap-up, which lets that
     * event reach the hit test.
     */
    private val myListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    private val detector = GestureDetector(context, myListener)

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (detector.onTouchEvent(event)) return true

        if (event.action != MotionEvent.ACTION_UP) { return false }
        val point = PointF(event.x, event.y)
        val dayForHit = hitTest(point)
        // A tap in the center posts the first three characters of the month with the first letter
        // capitalized, for example "Jun". This requires monthName to have at least three
        // characters.
        if (dayForHit == 0) {
            EventBus.getDefault().post(CalendarEventsForMonthEvent(monthName.substring(0,3).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }, yearName))
        } else if (dayForHit > 0) {

            // The hit result is used directly as the day of month. The event gets noon of that day
            // in the system time zone.
            val thisDateTime = LocalDateTime.of(yearNumber, monthNumber, dayForHit, 12, 0, 0)
            val zone = ZoneId.systemDefault()
            EventBus.getDefault().post(DayScreenForDate(thisDateTime.atZone(zone)))
        }
        return true
    }

    // returns 0 for the center, the touched day (starting at 1) or -1 for none
    private fun hitTest(point: PointF): Int {

        val daysForYear = days.size
        if (daysForYear == 0) {
            return -1
        }
        // we allow to touch up to 100 px from center and still get the data
        if ((point.x - (width/2f)).pow(2) + (point.y - (height/2f)).pow(2) <= 100f * 100f) {
            // Point is in inner circle, return the data for the month
            return 0
        }

        // This lies 0.76r from the center plus the padding: 48 + 0.76 × 452 ≈ 391.5 px, close to
        // where the moons are drawn.
        val radiusForTouchPoint = height/2.0f - radius*0.24f

        val degrees = 360f / daysForYear
        Log.d("hit test point", point.toString())
        for (i in 1..(daysForYear + 1)) {
            // Equal to (i - 1) × degrees - 90, so i = 1 matches the label of sorted index 0 at the
            // top, and the returned value is one-based.
            val angle = i * degrees - 90f - degrees
            val iconCenterX = width/2f + (radiusForTouchPoint * cos(Math.toRadians(angle.toDouble())).toFloat())
            val iconCenterY = height/2f + (radiusForTouchPoint * sin(Math.toRadians(angle.toDouble())).toFloat())
            // A tap counts as a hit within 0.136r of an icon center, the same radius as a
            // full-size moon.
            if ((point.x - iconCenterX).pow(2) + (point.y - iconCenterY).pow(2) <= radius*0.136f*radius*0.136f) {
                return i
            }
        }
        return -1
    }

    // Helper function to calculate the center of a circle of a given radius and offset angle
    // center - the center of the circle in absolute coordinates
    // radius - the radius of the circle
    // angle - the angle from which the center of the child circle (the bubble) should be
    private fun getPosition(center: PointF, radius: Float, angle: Float): PointF {
        return PointF((center.x + radius * cos(Math.toRadians(angle.toDouble()))).toFloat(), (center.y + radius * sin(Math.toRadians(angle.toDouble()))).toFloat())
    }

}
