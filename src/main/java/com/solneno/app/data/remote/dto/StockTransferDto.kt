/*
 * Decodes a stock transfer; absent keys default to 0 or empty strings.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StockTransferDto(
    val id: Int = 0,
    val reference: String = "",
    val date: String = "",
    val status: String = "",
)
