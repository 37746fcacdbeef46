/*
 * Holds no data, so receivers can react only to its type.
 */
package com.fendezo.mooncalendar.utils

class OnBackPressedEvent()
