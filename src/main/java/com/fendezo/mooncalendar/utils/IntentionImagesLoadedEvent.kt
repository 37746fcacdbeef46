/*
 * Holds IntentionImage items in a read-only List property named items.
 */
package com.fendezo.mooncalendar.utils

import com.fendezo.mooncalendar.data.model.intentions.IntentionImage

class IntentionImagesLoadedEvent(val items: List<IntentionImage>)
