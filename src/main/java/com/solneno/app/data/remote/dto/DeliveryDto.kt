/*
 * Describes one delivery record decoded from snake_case JSON keys, with its line items nested as
 * DeliveryItemDto entries.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes: status falls back to
 * "pending", and invoice number, vehicle, driver, phone and address stay null.
 */
@Serializable
data class DeliveryDto(
    val id: Int = 0,
    @SerialName("chalan_no") val chalanNo: String = "",
    @SerialName("transaction_id") val transactionId: Int = 0,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    @SerialName("party_name") val partyName: String = "",
    val status: String = "pending",
    @SerialName("status_label") val statusLabel: String = "",
    val vehicle: String? = null,
    val driver: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val date: String = "",
    val items: List<DeliveryItemDto> = emptyList()
)
