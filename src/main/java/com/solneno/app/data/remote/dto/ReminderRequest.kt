package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Requests ──────────────────────────────────────────────────────────────────

@Serializable
data class ReminderRequest(
    @SerialName("party_id") val partyId: Int,
    @SerialName("remind_at") val remindAt: String,
    val amount: Double? = null,
    val channel: String = "whatsapp",
    val message: String? = null,
)
