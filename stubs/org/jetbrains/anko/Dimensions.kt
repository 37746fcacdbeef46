// Stand-in for Anko (org.jetbrains.anko), dimension helpers: a plain stand-in written for this
// project, with only the members the app calls.
package org.jetbrains.anko

import android.content.Context

/** [value] density-independent pixels in pixels, truncated to an Int. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** [value] density-independent pixels in pixels, truncated to an Int. */
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
