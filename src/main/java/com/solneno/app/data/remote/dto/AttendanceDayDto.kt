/*
 * Holds one date's attendance data for kotlinx.serialization; missing keys decode to an empty date
 * and empty lists.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceDayDto(
    val date: String = "",
    val staff: List<AttendanceDayStaff> = emptyList(),
    val statuses: List<AttendanceStatus> = emptyList(),
)
