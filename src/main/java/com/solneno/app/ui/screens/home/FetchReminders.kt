package com.solneno.app.ui.screens.home

import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.repository.getOrNull

/**
 * A thrown exception gives null, which callers can tell from an empty list.
 */
private suspend fun HomeViewModel.fetchReminders(): List<ReminderDto>? = runCatching { repo.reminders().getOrNull() }.getOrNull()
