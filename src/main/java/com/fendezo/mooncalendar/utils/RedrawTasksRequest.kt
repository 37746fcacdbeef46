/*
 * Has no fields, so every instance means the same thing.
 */
package com.fendezo.mooncalendar.utils

class RedrawTasksRequest()
