package com.fendezo.mooncalendar.ui.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Clips its children to a circle centered in the view whose radius is half the view's width.
 */
class FrameLayoutCircularClip(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    /**
     * Reused on every draw so dispatchDraw does not allocate.
     */
    private val mClipPath = Path()
    override fun dispatchDraw(canvas: Canvas) {
        // Without reset the circles would pile up across draws.
        mClipPath.reset()
        val halfWidth = measuredWidth / 2.0f
        val halfHeight = measuredHeight / 2.0f
        mClipPath.addCircle(halfWidth, halfHeight, halfWidth, Path.Direction.CCW)
        // The clip is set before super so every child is drawn inside it.
        canvas.clipPath(mClipPath)
        super.dispatchDraw(canvas)
    }
}
