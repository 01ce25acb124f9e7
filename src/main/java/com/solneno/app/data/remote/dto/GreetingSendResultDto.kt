/*
 * Serializable send result with sent and failed counts, a channel defaulting to sms and an empty
 * list of links, read from the whatsapp_links key.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GreetingSendResultDto(
    val sent: Int = 0,
    val failed: Int = 0,
    val channel: String = "sms",
    @SerialName("whatsapp_links") val whatsappLinks: List<GreetingWaLinkDto> = emptyList(),
)
