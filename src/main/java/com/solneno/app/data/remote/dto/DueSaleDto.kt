/*
 * Decodes one sale with an outstanding due amount from JSON, mapping snake_case keys to
 * properties; every property has a default, so absent keys still decode.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DueSaleDto(
    val id: Int = 0,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    @SerialName("party_id")   val partyId: Int = 0,
    @SerialName("party_name") val partyName: String = "",
    val due: Double = 0.0,
    val date: String? = null,
)
