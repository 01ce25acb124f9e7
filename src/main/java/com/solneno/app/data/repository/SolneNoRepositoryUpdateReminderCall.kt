/*
 * Passes a reminder id and edit request body to the API inside call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ReminderEditRequest

internal suspend fun SolneNoRepository.updateReminderCall(id: Int, body: ReminderEditRequest) =
    call { api.updateReminder(id, body) }
