@file:JvmName("IntentionEditGoalsFragmentKt")

package com.fendezo.mooncalendar.ui.intentions

/**
 * Boolean flagging if keyboard is visible/open
 */
var isKeyboardVisible = false
