/*
 * Holds an attendance board decoded from JSON; missing keys give empty text and lists, and
 * working_days falls back to 26.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceBoardDto(
    val period: String = "",
    @SerialName("working_days") val workingDays: Int = 26,
    val board: List<AttendanceBoardRow> = emptyList(),
    val statuses: List<AttendanceStatus> = emptyList(),
)
