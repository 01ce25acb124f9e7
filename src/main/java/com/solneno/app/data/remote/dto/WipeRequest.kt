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

/** The same typed-name confirmation serves the data wipe and the account deletion. */
typealias WipeDataRequest = WipeRequest
typealias NameConfirmRequest = WipeRequest
