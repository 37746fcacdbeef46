// Stand-in for Anko (org.jetbrains.anko), view helpers: a plain stand-in written for this project,
// with only the members the app calls.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup

/**
 * Every descendant of this view, depth first (children before their own children's siblings);
 * the view itself is not included. Empty for a view that is not a ViewGroup.
 */
fun View.childrenRecursiveSequence(): Sequence<View> = sequence {
    val root = this@childrenRecursiveSequence as? ViewGroup ?: return@sequence
    val stack = ArrayDeque<View>()
    for (i in root.childCount - 1 downTo 0) stack.addLast(root.getChildAt(i))
    while (stack.isNotEmpty()) {
        val view = stack.removeLast()
        yield(view)
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) stack.addLast(view.getChildAt(i))
        }
    }
}
