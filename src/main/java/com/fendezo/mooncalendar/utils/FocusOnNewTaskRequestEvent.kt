/*
 * Empty class with no state; an instance signals only by its type.
 */
package com.fendezo.mooncalendar.utils

class FocusOnNewTaskRequestEvent
