/*
 * Links an image and an optional reference link to an intention by id, with a date.
 */
package com.fendezo.mooncalendar.data.model.intentions

import java.util.Date

data class IntentionImage(var intentionId: String, var link: String, var referenceLink: String?, val date: Date)
