/*
 * One user's attendance entry, with userId sent as "user_id" and an optional note.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttendanceMarkRow(
    @SerialName("user_id") val userId: Int,
    val status: String,
    val note: String? = null
)
