/*
 * Models one delivery sale exchanged as JSON through kotlinx.serialization.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key may be absent when decoding.
 */
@Serializable
data class DeliverySaleDto(
    val id: Int = 0,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    @SerialName("party_name") val partyName: String = "",
    val date: String? = null,
    val total: Double = 0.0
)
