package com.fendezo.mooncalendar.ui.tasks.base

import com.google.api.services.tasks.Tasks

/**
 * Shared Tasks client. Reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
lateinit var tasksService: Tasks
