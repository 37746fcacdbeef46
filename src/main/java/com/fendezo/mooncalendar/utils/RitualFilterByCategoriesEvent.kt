/*
 * Wraps the category strings that rituals are filtered by.
 */
package com.fendezo.mooncalendar.utils

class RitualFilterByCategoriesEvent(val categories : List<String>)
