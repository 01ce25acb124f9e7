/*
 * Carries a decoded stock alert response; any key missing from the JSON falls back to the default
 * shown.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StockAlertDto(
    val count: Int = 0,
    val items: List<StockAlertItemDto> = emptyList(),
    val message: String = "",
    @SerialName("whatsapp_link") val whatsappLink: String = "",
)
