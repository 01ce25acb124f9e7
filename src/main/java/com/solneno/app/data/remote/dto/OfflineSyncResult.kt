/*
 * Outcome of syncing one offline item, decoded by kotlinx.serialization from JSON with snake_case
 * keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON keys decode to empty, false or null instead of
 * failing.
 */
@Serializable
data class OfflineSyncResult(
    @SerialName("client_uuid") val clientUuid: String = "",
    val status: String = "",
    @SerialName("transaction_id") val transactionId: Int? = null,
    val duplicate: Boolean = false,
    val message: String? = null,
)
