/*
 * An in-app notification. Every field has a default, so a reply missing any key still decodes,
 * with is_read read as false.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationDto(
    val id: Int = 0,
    val title: String = "",
    val body: String = "",
    val type: String? = null,
    @SerialName("is_read") val isRead: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
    val target: String? = null,
    @SerialName("target_text") val targetText: String? = null,
)
