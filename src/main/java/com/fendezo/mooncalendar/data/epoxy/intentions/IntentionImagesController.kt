/*
 * Turns a list of intention images into one IntentionImageModel each, and gives each a grid width
 * from a fixed table keyed on the total item count and the item's position. The widths are
 * absolute span counts, since totalSpanCount is never read. Rows are laid out as threes of width
 * 2, with leftover items widened to 3 or 6. Any count above nine gives every item 6. Calling
 * setData on this TypedEpoxyController triggers buildModels with the new list.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.intentions.IntentionImage

class IntentionImagesController : TypedEpoxyController<List<IntentionImage>>() {
    override fun buildModels(data: List<IntentionImage>) {
        data.forEach { item ->
            IntentionImageModel_().apply {
                // The link serves as both the stable ID and the image source, so Epoxy tells
                // images apart across rebuilds by link alone.
                id(item.link)
                image(item.link)
                // Epoxy calls this for each position during layout. Here itemCount equals
                // data.size, because each item adds exactly one model. Each branch returns that
                // position's width in spans.
                spanSizeOverride { totalSpanCount, position, itemCount ->
                    if(itemCount == 1) {
                        if(position == 0) { // First
                            return@spanSizeOverride 6
                        }
                    }

                    // Two images split the row, 3 and 3.
                    if(itemCount == 2) {
                        if(position == 0) { // First
                            return@spanSizeOverride 3
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 3
                        }
                    }

                    // Three images sit in one row at 2 each: 2+2+2 = 6.
                    if(itemCount == 3) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }
                    }

                    // Four images make a row of three at 2, then the fourth sits alone at 6.
                    if(itemCount == 4) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }

                        if(position == 3) { // Fourth
                            return@spanSizeOverride 6
                        }
                    }

                    // With five images, three at 2 fill the first row, and the last two at 3 each
                    // fill the second: 3+3 = 6.
                    if(itemCount == 5) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }

                        if(position == 3) { // Fourth
                            return@spanSizeOverride 3
                        }

                        if(position == 4) { // Fifth
                            return@spanSizeOverride 3
                        }
                    }

                    // Six images make two full rows of three at 2.
                    if(itemCount == 6) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }

                        if(position == 3) { // Fourth
                            return@spanSizeOverride 2
                        }

                        if(position == 4) { // Fifth
                            return@spanSizeOverride 2
                        }

                        if(position == 5) { // Sixth
                            return@spanSizeOverride 2
                        }
                    }

                    // Seven images make two rows of three at 2, then the seventh takes its own row
                    // at 6.
                    if(itemCount == 7) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }

                        if(position == 3) { // Fourth
                            return@spanSizeOverride 2
                        }

                        if(position == 4) { // Fifth
                            return@spanSizeOverride 2
                        }

                        if(position == 5) { // Sixth
                            return@spanSizeOverride 2
                        }

                        if(position == 6) { // Seventh
                            return@spanSizeOverride 6
                        }
                    }

                    // Eight images make two rows of three at 2, then the last two share a row at 3
                    // each.
                    if(itemCount == 8) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }

                        if(position == 3) { // Fourth
                            return@spanSizeOverride 2
                        }

                        if(position == 4) { // Fifth
                            return@spanSizeOverride 2
                        }

                        if(position == 5) { // Sixth
                            return@spanSizeOverride 2
                        }

                        if(position == 6) { // Seventh
                            return@spanSizeOverride 3
                        }

                        if(position == 7) { // Eighth
                            return@spanSizeOverride 3
                        }
                    }

                    // Nine images make three rows of three at 2.
                    if(itemCount == 9) {
                        if(position == 0) { // First
                            return@spanSizeOverride 2
                        }

                        if(position == 1) { // Second
                            return@spanSizeOverride 2
                        }

                        if(position == 2) { // Third
                            return@spanSizeOverride 2
                        }

                        if(position == 3) { // Fourth
                            return@spanSizeOverride 2
                        }

                        if(position == 4) { // Fifth
                            return@spanSizeOverride 2
                        }

                        if(position == 5) { // Sixth
                            return@spanSizeOverride 2
                        }

                        if(position == 6) { // Seventh
                            return@spanSizeOverride 2
                        }

                        if(position == 7) { // Eighth
                            return@spanSizeOverride 2
                        }

                        if(position == 8) { // Ninth
                            return@spanSizeOverride 2
                        }

                    }

                    // This is reached only when itemCount is above 9, since for 1 through 9 every
                    // position below itemCount has its own branch. For example, with 10 images
                    // each one takes a row of 6.
                    return@spanSizeOverride 6
                }
                // Epoxy rejects changes to a model once it has been added, so this stays the last
                // call inside apply.
                addTo(this@IntentionImagesController)
            }
        }
    }
}
