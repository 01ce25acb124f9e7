/*
 * Carries one transaction decoded from JSON by kotlinx.serialization, including money totals,
 * payment, an optional party, line items and slip extras.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, type and date must appear in the JSON; any other absent key takes its default, so a
 * record without payment_method decodes as "cash".
 */
@Serializable
data class TransactionDto(
    val id: Int,
    val type: String,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    val date: String,
    val subtotal: Double = 0.0,
    val discount: Double = 0.0,
    val vat: Double = 0.0,
    val total: Double = 0.0,
    val paid: Double = 0.0,
    val due: Double = 0.0,
    @SerialName("payment_method") val paymentMethod: String = "cash",
    val category: String? = null,
    val note: String? = null,
    val party: PartyDto? = null,
    val items: List<TransactionItemDto> = emptyList(),
    val status: String = "completed",
    val duplicate: Boolean = false,
    val slip: SlipExtrasDto? = null
)
