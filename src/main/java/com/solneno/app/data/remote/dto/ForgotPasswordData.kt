/*
 * Holds forgot-password response data; absent keys default channel to sms and debugCode to null.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordData(
    val channel: String = "sms",
    @SerialName("debug_code") val debugCode: String? = null,
)
