/*
 * JSON-decoded OTP send result; omitted fields default to not sent, needed, and cooldown 60.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtpSentDto(
    val sent: Boolean = false,
    @SerialName("needed") val needed: Boolean = true,
    val cooldown: Int = 60
)
