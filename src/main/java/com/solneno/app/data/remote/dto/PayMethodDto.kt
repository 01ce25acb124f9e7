package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payment method row as sent by the backend. Several columns arrive
 * snake-cased on the wire and are mapped to camel-cased properties.
 */
@Serializable
data class PayMethodDto(
    val id: Int = 0,
    val slug: String = "",
    val name: String = "",
    @SerialName("name_en") val nameEn: String? = null,
    val kind: String = "wallet",
    val account: String? = null,
    @SerialName("account_type") val accountType: String? = null,
    val instructions: String? = null,
    @SerialName("instructions_en") val instructionsEn: String? = null,
    @SerialName("qr_url") val qrUrl: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
    val color: String? = null,
)
