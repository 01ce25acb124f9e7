/*
 * Maps the JSON keys whatsapp_link and sms_link to two strings, each empty when its key is absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReminderSendDto(
    @SerialName("whatsapp_link") val whatsappLink: String = "",
    @SerialName("sms_link") val smsLink: String = ""
)
