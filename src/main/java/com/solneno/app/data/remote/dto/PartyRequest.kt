/*
 * Serializable request body for a party record, defaulting to a customer, with snake_case wire
 * names for the multiword fields.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required; other text fields default to null, the two balances to 0.0, type to
 * "customer" and priceList to "retail".
 */
@Serializable
data class PartyRequest(
    val name: String,
    val identity: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val company: String? = null,
    val proprietor: String? = null,
    val note: String? = null,
    val type: String = "customer",
    val category: String? = null,
    @SerialName("opening_balance") val openingBalance: Double = 0.0,
    @SerialName("credit_limit") val creditLimit: Double = 0.0,
    val birthday: String? = null,
    @SerialName("price_list") val priceList: String = "retail",
    @SerialName("client_uuid") val clientUuid: String? = null,
)
