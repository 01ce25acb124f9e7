/*
 * Screen state for attendance: loading and saving flags, error and saved messages, board, one
 * day's staff, the selected date, and unsaved status edits keyed by user id.
 */
package com.solneno.app.ui.screens.staff

import com.solneno.app.data.remote.dto.AttendanceBoardDto
import com.solneno.app.data.remote.dto.AttendanceDayDto
import com.solneno.app.util.today

data class AttendanceUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val error: String? = null,
    val saved: String? = null,
    val board: AttendanceBoardDto? = null,
    val day: AttendanceDayDto? = null,
    val date: String = today(),
    val edits: Map<Int, String> = emptyMap(),
)
