/*
 * Kotlinx-serializable JSON payload carrying an amount, date and type, plus optional user, staff,
 * note and client identifiers under snake_case keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only amount and date lack defaults, so decoding JSON missing either key throws, while absent
 * optional keys fall back to null or "given".
 */
@Serializable
data class AdvanceRequest(
    @SerialName("user_id") val userId: Int? = null,
    @SerialName("staff_name") val staffName: String? = null,
    val type: String = "given",
    val amount: Double,
    val date: String,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
