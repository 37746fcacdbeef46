/*
 * Draws one moon phase onto a canvas as a filled path centred on a given point, with the phase
 * taken from an angle or from a special-day label. Angles past 180 are folded back into the 0–180
 * range, and those days are marked to be mirrored. Each shape starts from the right half of the
 * disc, and a half-ellipse is either cut out of it or added to it to form a crescent or a gibbous
 * moon. The path is then mirrored when exactly one of "waning" and "southern hemisphere" holds,
 * and turned by the given rotation. New and full moons are drawn as plain circles, and mirroring
 * and rotation are skipped for them.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

import org.jetbrains.anko.dip

/**
 * Draw moon shape.
 */
fun Context.drawMoonShape(canvas: Canvas,
                          paint: Paint,
                          specialDay: String?,
                          degrees: Double,
                          size: Float,
                          rotation: Float,
                          position: PointF,
                          isSouthernHemisphere: Boolean) {

    // reduce the size by half and 1.5dp for border.
    val halfSize = (size / 2) - dip(1.5f)
    // If special day then set the degrees on the basis of that.
    val currentDegree: Double
    if (specialDay == "first") {
        currentDegree = 90.0
    } else {
        currentDegree = degrees
    }

    // Set to true when the angle is past 180, which marks a shape that must be mirrored left to
    // right.
    var rotationChanged = false
    var currentDegreeAbs = currentDegree
    // Folds the angle so that both halves of the cycle share one drawing range. For example, 200
    // becomes 160 and 300 becomes 60.
    if (currentDegree > 180 && currentDegree < 270) {
        currentDegreeAbs = 180 - (currentDegree - 180)
        rotationChanged = true
    } else if (currentDegree > 270) {
        currentDegreeAbs = 360 - currentDegree
        rotationChanged = true
    } else if (currentDegree < 180 && currentDegree > 90) {
        currentDegreeAbs = currentDegree
    }

    val path: Path = Path()
    val oval = RectF(position.x - halfSize,
            position.y - halfSize, position.x + halfSize, position.y + halfSize)
    // For full and new moons this sets the paint's colour or style, and the caller's Paint keeps
    // those changes after the call.
    if (specialDay == "new" || specialDay == "full") {
        if (specialDay == "full") {
            paint.color = Color.parseColor("#C0C0C0")
            paint.style = Paint.Style.FILL
        } else {
            paint.style = Paint.Style.STROKE
        }
        canvas.drawCircle(position.x, position.y, halfSize, paint)
        return
    } else if (specialDay == "last" || specialDay == "first") {
        // For "first" and "last" this draws only the right half-disc, because a quarter moon has a
        // straight terminator.
        path.arcTo(oval, 270.0f, 180.0f, false)
    } else if (currentDegreeAbs > 0 && currentDegreeAbs <= 90) {
        val convexSide = 90.0f
        // The outer right half runs clockwise from top to bottom. The inner half-ellipse below
        // runs back the other way, so under the default winding fill it is cut out. At 45°,
        // curveOffset is 45 and curvePoint is 0.5 × halfSize, which leaves a thin crescent.
        path.arcTo(oval, 270.0f, 180.0f, true)
        val curveOffset = (currentDegreeAbs - convexSide) * -1
        val curvePoint = (curveOffset / convexSide).toFloat() * halfSize
        val nyOval = RectF(position.x - curvePoint, position.y - halfSize,
                position.x + curvePoint, position.y + halfSize)
        path.addArc(nyOval, 90.0f, -180.0f)
    } else if (currentDegreeAbs > 90 && currentDegreeAbs < 180) {
        val convexSide = 90.0f
        path.arcTo(oval, 270.0f, 180.0f, true)
        // At 135°, curveOffset is 45 and curvePoint is 0.5 × halfSize. Here the left half-ellipse
        // runs the same way as the outer arc, so it is filled and adds a gibbous bulge.
        val curveOffset = (currentDegreeAbs - convexSide)
        val curvePoint = (curveOffset / convexSide).toFloat() * halfSize
        val nyOval = RectF(position.x - curvePoint, position.y - halfSize,
                position.x + curvePoint, position.y + halfSize)
        path.addArc(nyOval, 90.0f, 180.0f)
    }
    // A waning angle in the southern hemisphere is mirrored twice, so it is drawn unmirrored. The
    // flip is applied about the centre before the rotation.
    if (rotationChanged xor isSouthernHemisphere) {
        val matrix = Matrix()
        matrix.setScale(-1.0f, 1.0f, position.x, position.y)
        path.transform(matrix)
        val transformMatrix = Matrix()
        transformMatrix.setRotate(-1 * rotation, position.x, position.y)
        path.transform(transformMatrix)
    } else {
        val transformMatrix = Matrix()
        transformMatrix.setRotate(-1 * rotation, position.x, position.y)
        path.transform(transformMatrix)
    }
    paint.style = Paint.Style.FILL
    canvas.drawPath(path, paint)
}
