package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One points entry; negative points are a redemption. */
@Serializable
data class LoyaltyLedgerRow(
    val type: String = "",
    val points: Int = 0,
    val note: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
