/*
 * Serializable body for editing a reminder: remind_at is required, while channel and message may
 * be null.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReminderEditRequest(
    @SerialName("remind_at") val remindAt: String,
    val channel: String? = null,
    val message: String? = null,
)
