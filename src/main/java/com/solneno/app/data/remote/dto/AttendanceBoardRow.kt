package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One employee row on the attendance board. */
@Serializable
data class AttendanceBoardRow(
    @SerialName("user_id") val userId: Int? = null,
    val name: String = "",
    val designation: String? = null,
    val salary: Double = 0.0,
    val summary: AttendanceSummary = AttendanceSummary(),
    val deduction: Double = 0.0,
    @SerialName("per_day") val perDay: Double = 0.0,
    /** Days of the period so far with no mark. */
    val unmarked: Int = 0,
    /** Hours worked in the period (0 where no shift times are kept). */
    val hours: Double = 0.0,
)
