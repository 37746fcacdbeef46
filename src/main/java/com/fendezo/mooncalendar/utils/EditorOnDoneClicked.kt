/*
 * Has no fields or methods, so its type alone carries meaning.
 */
package com.fendezo.mooncalendar.utils

class EditorOnDoneClicked
