/*
 * Draws a moon in a view: a grey outline circle inset by 1.5dp, then the moon shape from
 * drawMoonShape. That call gets the phase in degrees, the special-day label, the size, the view
 * rotation, the centre and the hemisphere preference. The size and radius come from the view width
 * in onLayout, so drawing assumes layout has already run and takes the width as the diameter.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.fendezo.mooncalendar.utils.prefs
import org.jetbrains.anko.dip

@SuppressLint("ViewConstructor")
class MoonView : View {

    /**
     * The centre is captured from radius the first time it is used, normally in the first onDraw
     * after layout. Later changes to radius do not move it.
     */
    private val position by lazy { PointF(radius, radius) }
    private lateinit var paint: Paint
    var degrees: Double = 0.0
    private var specialDay: String = ""
    /**
     * Stays -1 until the first layout.
     */
    internal var radius: Float = -1f
    private var size = -1f
    private val insets: Int

    constructor(context: Context) : super(context) {
        insets = context.dip(1.5f)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        insets = context.dip(1.5f)
        init()
    }

    //region init
    private fun init() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false)
        paint = Paint().apply {
            isAntiAlias = true
            color = Color.LTGRAY
        }
    }
    //endregion

    //region onLayout
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the width is used, so a view taller than it is wide still draws a circle sized by
        // its width.
        size = width.toFloat()
        radius = size / 2
    }
    //endregion

    //region onDraw
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.applyStyleForMoon(context)
        canvas.drawCircle(radius, radius, radius - insets, paint)
        // The preference is read on every draw, so a change shows up at the next redraw.
        val isSouthernHemisphere = context.prefs.getBoolean("is_southern_hemisphere", false)
        context.drawMoonShape(canvas, paint, specialDay, degrees, size, rotation, position, isSouthernHemisphere)
    }
    //endregion
}
