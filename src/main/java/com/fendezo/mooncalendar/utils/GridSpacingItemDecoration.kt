package com.fendezo.mooncalendar.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a grid whose items span several columns, as
 * [lookup] sizes them; with [includeEdge] the outer edges get the gap too. Needs a
 * GridLayoutManager (its span count); other layout managers get no gaps.
 */
class GridSpacingItemDecoration(
    private val lookup: GridLayoutManager.SpanSizeLookup,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = lookup.getSpanIndex(position, spanCount)
        val end = column + lookup.getSpanSize(position)
        val firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = end * spacing / spanCount
            if (firstRow) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - end * spacing / spanCount
            if (!firstRow) outRect.top = spacing
        }
    }
}
