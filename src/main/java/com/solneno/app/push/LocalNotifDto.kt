package com.solneno.app.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lightweight entry for the device‑local alarm feed (note/reminder firings).
 * Stored only on this device.
 */
@Serializable
data class LocalNotifDto(
    val id: Int,
    val title: String,
    val body: String,
    val type: String = "note",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("is_read") val isRead: Boolean = false,
)
