/*
 * Holds one reminder decoded from JSON with kotlinx.serialization, mapping snake_case keys to
 * camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to that default; remindAt stays an
 * unparsed string.
 */
@Serializable
data class ReminderDto(
    val id: Int = 0,
    @SerialName("party_id") val partyId: Int = 0,
    @SerialName("party_name") val partyName: String? = null,
    @SerialName("party_phone") val partyPhone: String? = null,
    @SerialName("remind_at") val remindAt: String = "",
    val amount: Double = 0.0,
    val channel: String = "whatsapp",
    val message: String? = null,
    val status: String = "pending"
)
