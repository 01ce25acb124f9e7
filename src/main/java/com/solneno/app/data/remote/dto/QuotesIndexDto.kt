package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Quotations and purchase orders, each as a list of rows */
@Serializable
data class QuotesIndexDto(
    val quotations      : List<QuoteRowDto> = emptyList(),
    @SerialName("purchase_orders") val purchaseOrders: List<QuoteRowDto> = emptyList()
)
