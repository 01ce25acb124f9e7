package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sent as JSON with the single key confirm_name.
 */
@Serializable
data class WipeRequest(
    @SerialName("confirm_name") val confirmName: String,
)
