/*
 * Serializable request body that pairs one date string with the attendance rows to mark.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceMarkRequest(
    val date: String,
    val rows: List<AttendanceMarkRow>
)
