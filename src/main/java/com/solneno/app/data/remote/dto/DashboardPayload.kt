package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Bundled dashboard payload: the headline stats, the recent‑activity feed,
 * the debtors list, low‑stock watchlist, expense mix and payment‑method split.
 */
@Serializable
data class DashboardPayload(
    val stats: DashboardDto? = null,
    val recent: List<TransactionDto> = emptyList(),
    val debtors: List<PartyBalance> = emptyList(),
    @SerialName("low_stock")
    val lowStock: List<ProductDto> = emptyList(),
    val expenses: List<ExpenseSlice> = emptyList(),
    @SerialName("payment_methods")
    val paymentMethods: List<PaymentSlice> = emptyList(),
)
