/*
 * Immutable reminders screen state; loading defaults to true, matching the load the view model
 * starts on creation.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ReminderDto

data class RmUi(
    val loading: Boolean = true, val error: String? = null,
    val rows: List<ReminderDto> = emptyList(), val parties: List<PartyDto> = emptyList(),
    val adding: Boolean = false,
)
