/*
 * Wraps one IntentionImage in a read-only property set at construction.
 */
package com.fendezo.mooncalendar.utils

import com.fendezo.mooncalendar.data.model.intentions.IntentionImage

class IntentionImageAddedEvent(val image: IntentionImage)
