/*
 * Describes an installment plan that kotlinx.serialization maps to and from JSON, with its dues
 * decoded as nested InstallmentDueDto items.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to 0, empty, null, "monthly" or "active"
 * instead of failing; SerialName binds the snake_case keys.
 */
@Serializable
data class InstallmentPlanDto(
    val id: Int = 0,
    @SerialName("transaction_id") val transactionId: Int = 0,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    @SerialName("party_id") val partyId: Int = 0,
    @SerialName("party_name") val partyName: String = "",
    val total: Double = 0.0,
    @SerialName("down_paid") val downPaid: Double = 0.0,
    val count: Int = 0,
    val interval: String = "monthly",
    val status: String = "active",
    val remaining: Double = 0.0,
    @SerialName("start_date") val startDate: String? = null,
    val dues: List<InstallmentDueDto> = emptyList(),
    @SerialName("paid_installments") val paidInstallments: Int = 0,
    @SerialName("due_installments") val dueInstallments: Int = 0,
    val note: String? = null,
)
