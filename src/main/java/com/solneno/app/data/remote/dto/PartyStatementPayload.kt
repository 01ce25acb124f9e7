package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The party a statement import books to, with its opening balance. */
@Serializable
data class PartyStatementPayload(
    @SerialName("party_name") val partyName: String,
    @SerialName("party_phone") val partyPhone: String? = null,
    @SerialName("opening_balance") val openingBalance: Double? = null,
    @SerialName("party_id") val partyId: Int? = null,
)
