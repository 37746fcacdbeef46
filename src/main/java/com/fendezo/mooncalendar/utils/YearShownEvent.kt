/*
 * Carries a year label as a string rather than a number.
 */
package com.fendezo.mooncalendar.utils

class YearShownEvent(val yearName:String)
