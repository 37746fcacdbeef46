/*
 * A horizontal scroll view that expects one RadioGroup of RadioButtons as its first child, and
 * pads both sides so the first and last buttons can scroll to the middle of the screen. On each
 * scroll it finds the button whose start offset is the last one at or before the scroll origin,
 * and passes that button's id to the listener. It reports only when that button differs from the
 * last one reported. The start offsets are cached the first time they are used, so the buttons
 * must already be laid out by then.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import org.jetbrains.anko.dip

class HorizontalScrollViewCentered(context: Context?, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    private var selectionListener: SelectionListener? = null

    //region init
    private val radioGroup: RadioGroup by lazy { this.children.iterator().next() as RadioGroup }

    private val radioButtons: ArrayList<RadioButton> by lazy {
        ArrayList<RadioButton>().apply {
            for (rb in radioGroup.children)
                this.add(rb as RadioButton)
        }
    }

    // Start offset of each button, accumulated from the widths of the buttons before it.
    private val radioButtonPositionsX: ArrayList<Int> by lazy {
        // The widths are read only once. Before layout every width is 0, so every start would be 0
        // and would stay cached that way.
        ArrayList<Int>().apply {
            var startPos = 0
            for (rb in radioButtons) {
                this.add(startPos)
                startPos += rb.width
            }
        }
    }
    //endregion

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Lets the buttons draw inside the wide side padding, so they stay visible while scrolled
        // into it.
        clipToPadding = false
        centerContentHorizontally()
    }

    /**
     * Holds the last button reported to the listener. It stays null until the first report.
     */
    private var previouslySelectedButton: RadioButton? = null
    override fun onScrollChanged(currentHorizontalScrollOrigin: Int, currentVerticalScrollOrigin: Int, previousHorizontalScrollOrigin: Int, previousVerticalScrollOrigin: Int) {
        super.onScrollChanged(currentHorizontalScrollOrigin, currentVerticalScrollOrigin, previousHorizontalScrollOrigin, previousVerticalScrollOrigin)

        val currentlySelectedButton: RadioButton? = getCurrentlySelectedButton(currentHorizontalScrollOrigin)
        // It is null when no start offset is at or below the origin, for example when the group
        // has no buttons.
        if (currentlySelectedButton == null || currentlySelectedButton == previouslySelectedButton)
            return

        selectionListener?.onSelected(currentlySelectedButton.id)
        previouslySelectedButton = currentlySelectedButton
    }


    //region getCurrentlySelectedButton
    private fun getCurrentlySelectedButton(currentHorizontalScrollOrigin: Int): RadioButton? {
        // Picks the last button starting at or before the origin, the one the origin lies in. With
        // widths 100 each, the starts are 0, 100, 200. Origin 150 gives the second button. Origin
        // 250 gives the third.
        val indexButton = radioButtonPositionsX.indexOfLast { it <= currentHorizontalScrollOrigin }
        // indexOfLast returns -1 when nothing matches, and getOrNull turns that into null instead
        // of throwing.
        return radioButtons.getOrNull(indexButton)
    }
    //endregion

    //region centerContentHorizontally
    private fun centerContentHorizontally() {
        // The layout editor gets a fixed 200dp. On a device the padding is half the screen width
        // minus 16dp, so a 1080 px screen at density 3 gives 540 - 48 = 492 px on each side.
        val sidePadding = if (isInEditMode)
            context.dip(200)
        else
            context.resources.displayMetrics.widthPixels / 2 - context.dip(16)
        setPadding(sidePadding, 0, sidePadding, 0)
    }
    //endregion

    fun setSelectionListener(listener: SelectionListener) {
        this.selectionListener = listener
    }

    interface SelectionListener {
        fun onSelected(selectedId: Int)
    }
}
