/*
 * Holds an intention's identifier, its editable title and an optional thumbnail string.
 */
package com.fendezo.mooncalendar.data.model.intentions

data class Intention(val id: String, var title: String, var thumbnail: String? = null)
