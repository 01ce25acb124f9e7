package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Reply of a logo upload. */
@Serializable
data class BusinessLogoDto(
    @SerialName("logo_url") val logoUrl: String? = null,
)
