package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// client_uuid is optional and is left out of the encoded body when null.
@Serializable data class RedeemRequest(
    val points: Int,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
